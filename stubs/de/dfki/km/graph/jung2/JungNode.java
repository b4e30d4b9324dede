/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): a graph vertex with string metadata. */
package de.dfki.km.graph.jung2;

import java.util.HashMap;
import java.util.Objects;

/**
 * A vertex with a default label and string metadata. Equality stays by identity: one concept may
 * have several nodes.
 */
public class JungNode {

	private final String m_Label;
	private final HashMap<String, String> m_MetaData = new HashMap<String, String>();

	JungNode(String label) {
		m_Label = label;
	}

	public void addMetaData(String key, String value) {
		m_MetaData.put(key, value);
	}

	public String getMetaData(String key) {
		return m_MetaData.get(key);
	}

	public String getDefaultLabel() {
		return m_Label;
	}

	/**
	 * True if both nodes hold equal metadata under key (both missing counts as equal).
	 */
	public boolean equals(String key, JungNode other) {
		return Objects.equals(getMetaData(key), other.getMetaData(key));
	}
}
