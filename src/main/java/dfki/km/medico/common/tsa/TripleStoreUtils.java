package dfki.km.medico.common.tsa;

import java.io.IOException;
import java.io.StringReader;

import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Syntax;

/**
 * Models to text and back, both ways as RDF/XML. Relative URIs are read against the working
 * directory, as the stores read them.
 */
public class TripleStoreUtils {

	public static String getStringSerialization(Model model) {
		return model.serialize(Syntax.RdfXml);
	}

	public static Model getModelFromSerialization(String serialization) {
		Model model = RDF2Go.getModelFactory().createModel();
		model.open();
		try {
			model.readFrom(new StringReader(serialization), Syntax.RdfXml, TripleStoreConnection.BASE);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return model;
	}
}
