/* Stand-in for the rdf2go-backed OWL API 2 implementation theseus.ctc.wp3.dfki (not served by any registry): an ontology manager loading into rdf2go models. */
package theseus.ctc.wp3.dfki.owlapi;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

import org.ontoware.rdf2go.ModelFactory;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Syntax;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyCreationException;
import org.semanticweb.owl.model.OWLOntologyManager;

import theseus.ctc.wp3.dfki.owlapi.model.RDF2GoOWLClass;
import theseus.ctc.wp3.dfki.owlapi.model.RDF2GoOntology;

public final class RDF2GoOWLAPI {

	private RDF2GoOWLAPI() {
	}

	/**
	 * The manager reads each ontology (RDF/XML) into a new model that factory makes with
	 * properties. An ontology URI without a scheme is a file path relative to the working
	 * directory; other URIs are read through java.net.URL.
	 */
	public static OWLOntologyManager createOWLOntologyManager(final Properties properties, final ModelFactory factory) {
		final OWLDataFactory dataFactory = uri -> new RDF2GoOWLClass(uri);
		return new OWLOntologyManager() {
			public OWLOntology loadOntology(URI uri) throws OWLOntologyCreationException {
				Model model = factory.createModel(properties);
				model.open();
				try (InputStream in = uri.isAbsolute() ? uri.toURL().openStream() : new FileInputStream(uri.getPath())) {
					model.readFrom(in, Syntax.RdfXml);
				} catch (Exception e) {
					model.close();
					throw new OWLOntologyCreationException("Can't load " + uri, e);
				}
				return new RDF2GoOntology(model);
			}

			public OWLDataFactory getOWLDataFactory() {
				return dataFactory;
			}
		};
	}
}
