/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): a graph edge with string metadata. */
package de.dfki.km.graph.jung2;

import java.util.HashMap;

/**
 * An edge from a first (source) to a second (target) node, with string metadata.
 */
public class JungEdge {

	private final JungNode m_First;
	private final JungNode m_Second;
	private final HashMap<String, String> m_MetaData = new HashMap<String, String>();

	JungEdge(JungNode first, JungNode second) {
		m_First = first;
		m_Second = second;
	}

	public void addMetaData(String key, String value) {
		m_MetaData.put(key, value);
	}

	public String getMetaData(String key) {
		return m_MetaData.get(key);
	}

	public JungNode getFirstNode() {
		return m_First;
	}

	public JungNode getSecondNode() {
		return m_Second;
	}
}
