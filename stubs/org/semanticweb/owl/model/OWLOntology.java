/* Stand-in for OWL API 2 (org.semanticweb.owl.model, not served by any registry; later versions use other packages): an ontology. */
package org.semanticweb.owl.model;

public interface OWLOntology {
}
