/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): the layout settings of a viewer. */
package de.dfki.km.graph.jung2;

import edu.uci.ics.jung.algorithms.layout.Layout;

import java.awt.Dimension;

/**
 * Installs layouts on a handler's viewer, for the handler's shown graph.
 */
public class JungGraphVisualization {

	private final JungHandler m_Handler;

	JungGraphVisualization(JungHandler handler) {
		m_Handler = handler;
	}

	/**
	 * The size graphs are laid out in while the viewer is not shown yet.
	 */
	public Dimension getGraphDimension() {
		return m_Handler.getViewer().getPreferredSize();
	}

	/**
	 * Gives the layout the shown graph (and the viewer's size once it is shown) and installs it.
	 */
	public void setLayout(Layout<JungNode, JungEdge> layout) {
		JungVisualizationViewer viewer = m_Handler.getViewer();
		layout.setGraph(m_Handler.getGraph());
		if (viewer.isShowing())
			layout.setSize(viewer.getSize());
		viewer.setGraphLayout(layout);
	}
}
