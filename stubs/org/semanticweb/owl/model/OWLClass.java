/* Stand-in for OWL API 2 (org.semanticweb.owl.model, not served by any registry; later versions use other packages): a named class, equal to another by URI. */
package org.semanticweb.owl.model;

import java.util.Set;

public interface OWLClass extends OWLDescription, OWLEntity {

	/**
	 * @return the direct asserted superclasses in the ontology
	 */
	Set<OWLDescription> getSuperClasses(OWLOntology ontology);

	/**
	 * @return the direct asserted subclasses in the ontology
	 */
	Set<OWLDescription> getSubClasses(OWLOntology ontology);
}
