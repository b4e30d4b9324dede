/*
 * Regenerates the extra class label list from the OWL file and checks it against that file. Each
 * URI listed for a label must be an owl:Class carrying that label, and the number of listed label
 * and URI pairs must equal the number of rdfs:label statements.
 */
package dfki.km.medico.common.sayt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.vocabulary.OWL;
import org.ontoware.rdf2go.vocabulary.RDF;
import org.ontoware.rdf2go.vocabulary.RDFS;

import dfkm.km.medico.demo.offline.ExtractExtraFmaClassNames;

public class ExtractExtraFmaClassNamesTest {

	@Test
	public void writesAListWhoseLabelsResolveToTheOwlClasses() throws Exception {
		String sayt = "src/main/resources/data/sayt/extra-medico-classes.sayt2";
		// The old list is deleted first, so the assertions read a list written by this run.
		new File(sayt).delete();
		ExtractExtraFmaClassNames.main(new String[0]);

		Model owl = RDF2Go.getModelFactory().createModel();
		owl.open();
		owl.readFrom(new FileInputStream("src/main/resources/extra-medico-classes-OWL-Full.owl"));
		int entries = 0;
		for (Map.Entry<String, String[]> entry : new SAYTListML(sayt).getMap().entrySet())
			for (String uri : entry.getValue()) {
				URI cls = owl.createURI(uri);
				// Each listed URI must be declared as an owl:Class in the ontology.
				assertTrue(uri, owl.contains(cls, RDF.type, OWL.Class));
				List<String> labels = new ArrayList<String>();
				// Collects every rdfs:label value of the class, since a class may have more than
				// one.
				ClosableIterator<Statement> statements = owl.findStatements(cls, RDFS.label, Variable.ANY);
				while (statements.hasNext())
					labels.add(statements.next().getObject().asLiteral().getValue());
				assertTrue(entry.getKey(), labels.contains(entry.getKey()));
				// Pairs are counted rather than keys, so a label listed for two classes counts
				// twice, just as two label statements would.
				entries++;
			}
		// every label of the file is listed
		assertEquals(owl.countStatements(owl.createTriplePattern(Variable.ANY, RDFS.label, Variable.ANY)), entries);
		// Guards against both counts being zero.
		assertTrue(entries > 0);
		owl.close();
	}
}
