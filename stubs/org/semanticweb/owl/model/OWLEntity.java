/* Stand-in for OWL API 2 (org.semanticweb.owl.model, not served by any registry; later versions use other packages): a named entity; toString gives its short name (the URI fragment). */
package org.semanticweb.owl.model;

import java.net.URI;

public interface OWLEntity {

	URI getURI();
}
