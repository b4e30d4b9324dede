/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): the Swing panel that draws a graph. */
package de.dfki.km.graph.jung2;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import java.awt.Dimension;

public class JungVisualizationViewer extends VisualizationViewer<JungNode, JungEdge> {

	private static final long serialVersionUID = 1L;

	JungVisualizationViewer(Layout<JungNode, JungEdge> layout, Dimension preferredSize) {
		super(layout, preferredSize);
	}
}
