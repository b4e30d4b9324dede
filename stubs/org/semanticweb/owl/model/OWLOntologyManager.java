/* Stand-in for OWL API 2 (org.semanticweb.owl.model, not served by any registry; later versions use other packages): loads ontologies. */
package org.semanticweb.owl.model;

import java.net.URI;

public interface OWLOntologyManager {

	OWLOntology loadOntology(URI uri) throws OWLOntologyCreationException;

	OWLDataFactory getOWLDataFactory();
}
