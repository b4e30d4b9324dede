package dfki.km.medico.annotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.Node;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.DatatypeLiteralImpl;
import org.ontoware.rdf2go.model.node.impl.PlainLiteralImpl;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdf2go.vocabulary.XSD;

import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;
import dfki.km.medico.tsa.generated.unified.InformationElement;

/**
 * The values of one property on one region, kept in the region's model.
 */
public class AnnotationsList {

	private static final Logger logger = Logger.getLogger(AnnotationsList.class);

	private final Model model;
	private final Resource region;
	private final URI property;

	public AnnotationsList(InformationElement region, URI property) {
		this.model = region.getModel();
		this.region = region.asResource();
		this.property = property;
	}

	/**
	 * Adds a concept URI (a value of the form scheme:rest without spaces), or else a literal:
	 * xsd:dateTime for the provenance time, plain otherwise.
	 */
	public void add(String value) {
		if (value == null) {
			logger.warn("No value to add for " + property);
			return;
		}
		if (value.matches("[a-zA-Z][a-zA-Z0-9+.-]*:\\S+")) {
			model.addStatement(region, property, new URIImpl(value));
		} else if (property.equals(ImageAnnotation.PROVENANCEDATETIME)) {
			model.addStatement(region, property, new DatatypeLiteralImpl(value, XSD._dateTime));
		} else {
			model.addStatement(region, property, value);
		}
	}

	public void add(float value) {
		model.addStatement(region, property, new DatatypeLiteralImpl(Float.toString(value), XSD._float));
	}

	public void replaceFloatAnnotation(float value) {
		model.removeStatements(region, property, Variable.ANY);
		add(value);
	}

	/** Replaces the values by the text; an empty text only removes them. */
	public void replaceFreetextAnnotation(String text) {
		model.removeStatements(region, property, Variable.ANY);
		if (text != null && text.length() > 0) {
			model.addStatement(region, property, new PlainLiteralImpl(text));
		}
	}

	/** One table row per value, holding its label (concepts) or its text (literals). */
	public List<List<String>> getVectors() {
		List<List<String>> rows = new ArrayList<List<String>>();
		ClosableIterator<Statement> it = model.findStatements(region, property, Variable.ANY);
		while (it.hasNext()) {
			rows.add(Collections.singletonList(display(it.next().getObject())));
		}
		it.close();
		return rows;
	}

	/** The label of a concept URI (its URI when it has none), or the value of a literal. */
	static String display(Node node) {
		if (node instanceof URI) {
			String label = UriResolver.getInstance().getLabelForUri(node.toString());
			return label != null ? label : node.toString();
		}
		return node instanceof Resource ? node.toString() : node.asLiteral().getValue();
	}
}
