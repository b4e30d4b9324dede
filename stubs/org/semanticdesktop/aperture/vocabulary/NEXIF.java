/* Stand-in for the Aperture crawling framework (not served by any registry): the NEXIF class the program names. */
package org.semanticdesktop.aperture.vocabulary;

import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

public class NEXIF {
	public static final String NS_NEXIF = "http://www.semanticdesktop.org/ontologies/2007/05/10/nexif#";

	/** Type of every image file the crawl finds. */
	public static final URI Photo = new URIImpl(NS_NEXIF + "Photo");
}
