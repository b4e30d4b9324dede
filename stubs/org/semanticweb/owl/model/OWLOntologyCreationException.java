/* Stand-in for OWL API 2 (org.semanticweb.owl.model, not served by any registry; later versions use other packages): a failed ontology load. */
package org.semanticweb.owl.model;

public class OWLOntologyCreationException extends Exception {

	private static final long serialVersionUID = 1L;

	public OWLOntologyCreationException(String message, Throwable cause) {
		super(message, cause);
	}
}
