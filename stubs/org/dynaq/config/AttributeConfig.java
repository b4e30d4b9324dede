/* Stand-in for the DynaQ search library (not served by any registry): names of the index fields. */
package org.dynaq.config;

public class AttributeConfig {

	public static class IndexAttributes {
		/** Field with a document's source URI, indexed as one untokenised term. */
		public static final String SOURCE_URI = "urn:dynaq:sourceUri";
	}
}
