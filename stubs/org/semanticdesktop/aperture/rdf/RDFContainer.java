/* Stand-in for the Aperture crawling framework (not served by any registry): statements about one described resource. */
package org.semanticdesktop.aperture.rdf;

import org.ontoware.rdf2go.model.node.URI;

public interface RDFContainer {
	/** Replaces the value of property on the described resource. */
	void put(URI property, String value);

	/** The value of property on the described resource, or null. */
	String getString(URI property);
}
