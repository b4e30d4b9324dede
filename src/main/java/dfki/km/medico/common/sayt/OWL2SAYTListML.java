/*
 * Reads an RDF file into a temporary rdf2go model and walks every rdfs:label statement. It keeps
 * those whose subject is typed owl:Class, adding label text, subject URI and language tag (empty
 * when the literal has none) to a SAYTListML. All the work happens in the constructor, which
 * closes the model at the end; getSAYTListML then returns that list.
 */
package dfki.km.medico.common.sayt;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.LanguageTagLiteral;
import org.ontoware.rdf2go.model.node.Node;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.vocabulary.OWL;
import org.ontoware.rdf2go.vocabulary.RDF;
import org.ontoware.rdf2go.vocabulary.RDFS;

/**
 * Builds a SAYT list from an OWL file (RDF/XML): every rdfs:label of every owl:Class, with its
 * language tag, mapped to the class URI.
 */
public class OWL2SAYTListML {

	private static final Logger logger = Logger.getLogger(OWL2SAYTListML.class.getCanonicalName());

	private final SAYTListML saytList = new SAYTListML();

	public OWL2SAYTListML(String owlPath) {
		Model model = RDF2Go.getModelFactory().createModel();
		model.open();
		try {
			InputStream in = new FileInputStream(owlPath);
			try {
				model.readFrom(in);
			} finally {
				in.close();
			}
			ClosableIterator<Statement> labels = model.findStatements(Variable.ANY, RDFS.label, Variable.ANY);
			while (labels.hasNext()) {
				Statement statement = labels.next();
				Node label = statement.getObject();
				// A label whose subject is not typed owl:Class in the same model is skipped.
				if (model.contains(statement.getSubject(), RDF.type, OWL.Class))
					saytList.add(label.asLiteral().getValue(), statement.getSubject().toString(),
							label instanceof LanguageTagLiteral ? ((LanguageTagLiteral) label).getLanguageTag() : "");
			}
			labels.close();
		} catch (IOException e) {
			// The constructor throws here, so no instance holding a half-filled list is returned.
			throw new IllegalArgumentException("cannot read OWL file " + owlPath, e);
		} finally {
			model.close();
		}
		// This counts distinct labels in the map, not entries, so a label shared by several
		// classes counts once.
		logger.info(saytList.getMap().size() + " labels read from " + owlPath);
	}

	public SAYTListML getSAYTListML() {
		return saytList;
	}
}
