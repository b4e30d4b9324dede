/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): owner of a shown graph, its viewer and its styles. */
package de.dfki.km.graph.jung2;

import de.dfki.km.graph.jung2.visualization.layout.JungLayout;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.algorithms.layout.LayoutDecorator;
import edu.uci.ics.jung.algorithms.layout.StaticLayout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.EdgeType;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

/**
 * Owns the shown graph, the viewer drawing it and the visualization manager. Graphs are merged
 * into the shown one with add; styles and layouts are kept when it is cleared.
 */
public class JungHandler {

	private final JungGraph m_Graph;
	private final JungVisualizationViewer m_Viewer;
	private final JungVisualizationManager m_Manager;

	public JungHandler(int type) {
		m_Graph = new JungGraph(type);
		m_Viewer = new JungVisualizationViewer(new StaticLayout<JungNode, JungEdge>(m_Graph.getGraph(false)),
				new Dimension(600, 600));
		m_Manager = new JungVisualizationManager(this);
		// fixed layouts are placed anew for the new size of the viewer
		m_Viewer.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				Layout<JungNode, JungEdge> layout = m_Viewer.getGraphLayout();
				// the viewer wraps the layout it is given
				if (layout instanceof LayoutDecorator)
					layout = ((LayoutDecorator<JungNode, JungEdge>) layout).getDelegate();
				if (layout instanceof JungLayout && m_Viewer.isShowing())
					m_Manager.getGraphVisualization().setLayout(layout);
			}
		});
	}

	public JungVisualizationViewer getViewer() {
		return m_Viewer;
	}

	public JungVisualizationManager getVisualizationManager() {
		return m_Manager;
	}

	Graph<JungNode, JungEdge> getGraph() {
		return m_Graph.getGraph(false);
	}

	/**
	 * Adds the nodes and edges of graph to the shown graph; the edges keep their direction type.
	 */
	public void add(JungGraph graph) {
		Graph<JungNode, JungEdge> source = graph.getGraph(false);
		for (JungNode node : source.getVertices())
			m_Graph.addNode(node);
		for (JungEdge edge : source.getEdges())
			m_Graph.addEdge(source.getEdgeType(edge) == EdgeType.DIRECTED, edge);
	}

	/**
	 * Removes every node and edge from the shown graph.
	 */
	public void removeAll() {
		Graph<JungNode, JungEdge> graph = getGraph();
		for (JungNode node : new ArrayList<JungNode>(graph.getVertices()))
			graph.removeVertex(node);
	}

	/**
	 * Undoes zooming and panning.
	 */
	public void reset() {
		m_Viewer.getRenderContext().getMultiLayerTransformer().setToIdentity();
	}

	public void repaint() {
		m_Viewer.repaint();
	}
}
