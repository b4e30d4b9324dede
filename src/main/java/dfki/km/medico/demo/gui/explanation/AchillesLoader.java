/*
 * Builds the shared AchillesHandler. It reads a triple-store properties file chosen by the
 * tsConfig setting, creates an RDF2Go-backed OWL ontology manager from it, and loads the ontology
 * named by the Explanation property.
 */
package dfki.km.medico.demo.gui.explanation;

import dfki.km.medico.common.config.Config;

import java.io.FileInputStream;
import java.net.URI;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyCreationException;
import org.semanticweb.owl.model.OWLOntologyManager;

import theseus.ctc.wp3.dfki.owlapi.RDF2GoOWLAPI;
import theseus.ctc.wp3.dfki.rdf2go.sesame.impl.SesameModelFactory;

public final class AchillesLoader {
	
	private static final Logger logger = Logger.getLogger(AchillesLoader.class.getCanonicalName());

	public static Properties getProperties() {
		Properties properties = new Properties();
		// The path is relative to the working directory. Any failure, including a missing file,
		// only logs a warning and leaves the properties empty.
		try (FileInputStream in = new FileInputStream("src/main/resources/config/TripleStores/"
				+ Config.getInstance().getProperty("tsConfig") + ".properties")) {
			properties.load(in);
		} catch (Exception e) {
			logger.warn("Can't load explanation properties");
		}
		return properties;
	}

	protected static AchillesHandler getHandler() {
		Properties props = getProperties();
		
		OWLOntologyManager manager = RDF2GoOWLAPI.createOWLOntologyManager(props, new SesameModelFactory());
		
		try {
			OWLOntology ontology = manager.loadOntology(URI.create(props.getProperty("Explanation")));
			return new AchillesHandler(ontology, manager);
		} catch (OWLOntologyCreationException e) {
			logger.warn("Can't load ontology");
		}
		// Null tells getInstance that loading failed; it passes the null on to its callers.
		return null;
	}
}
