/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): a graph of JungNodes and JungEdges over a JUNG 2 SparseMultigraph. */
package de.dfki.km.graph.jung2;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseMultigraph;
import edu.uci.ics.jung.graph.UndirectedSparseMultigraph;
import edu.uci.ics.jung.graph.util.EdgeType;

/**
 * Holds nodes and edges in a JUNG multigraph. A node or edge may belong to several graphs.
 */
public class JungGraph {

	private final Graph<JungNode, JungEdge> m_Graph = new SparseMultigraph<JungNode, JungEdge>();

	/**
	 * The type argument is accepted for the callers; every graph is the same kind of multigraph.
	 */
	public JungGraph(int type) {
	}

	/**
	 * Makes a new node on every call, even for a label already present.
	 */
	public JungNode addNode(String label) {
		JungNode node = new JungNode(label);
		m_Graph.addVertex(node);
		return node;
	}

	public JungNode addNode(JungNode node) {
		m_Graph.addVertex(node);
		return node;
	}

	/**
	 * Adds a new directed edge from n1 to n2, adding the nodes if absent.
	 */
	public JungEdge addEdge(JungNode n1, JungNode n2) {
		return addEdge(true, new JungEdge(n1, n2));
	}

	/**
	 * Adds an edge made in another graph, with its nodes if absent.
	 */
	public JungEdge addEdge(boolean directed, JungEdge edge) {
		m_Graph.addEdge(edge, edge.getFirstNode(), edge.getSecondNode(),
				directed ? EdgeType.DIRECTED : EdgeType.UNDIRECTED);
		return edge;
	}

	/**
	 * With undirected false, the graph itself. With undirected true, a copy in which every edge
	 * can be followed either way, as path finding needs.
	 */
	public Graph<JungNode, JungEdge> getGraph(boolean undirected) {
		if (!undirected)
			return m_Graph;
		Graph<JungNode, JungEdge> graph = new UndirectedSparseMultigraph<JungNode, JungEdge>();
		for (JungNode node : m_Graph.getVertices())
			graph.addVertex(node);
		for (JungEdge edge : m_Graph.getEdges())
			graph.addEdge(edge, edge.getFirstNode(), edge.getSecondNode());
		return graph;
	}
}
