package dfki.km.medico.common.tsa;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Syntax;

/**
 * Small helpers on rdf2go models.
 */
public class ModelUtils {

	public static long countStatements(Model model) {
		return model.size();
	}

	/** Sets the namespace prefixes of a properties file (prefix=namespace) on the model. */
	public static void addNamespaces(Model model, String propertiesFile) {
		Properties props = new Properties();
		try {
			InputStream in = new FileInputStream(propertiesFile);
			props.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read " + propertiesFile, e);
		}
		for (String prefix : props.stringPropertyNames()) {
			model.setNamespace(prefix, props.getProperty(prefix));
		}
	}

	/** Writes the model to the file as RDF/XML. */
	public static void saveModel(Model model, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			model.writeTo(out, Syntax.RdfXml);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + file, e);
		}
	}
}
