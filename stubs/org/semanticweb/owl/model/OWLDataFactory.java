/* Stand-in for OWL API 2 (org.semanticweb.owl.model, not served by any registry; later versions use other packages): makes OWL objects. */
package org.semanticweb.owl.model;

import java.net.URI;

public interface OWLDataFactory {

	OWLClass getOWLClass(URI uri);
}
