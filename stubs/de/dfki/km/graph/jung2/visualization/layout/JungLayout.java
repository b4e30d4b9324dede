/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): base of the fixed layouts. */
package de.dfki.km.graph.jung2.visualization.layout;

import de.dfki.km.graph.jung2.JungEdge;
import de.dfki.km.graph.jung2.JungNode;

import edu.uci.ics.jung.algorithms.layout.AbstractLayout;
import edu.uci.ics.jung.graph.SparseMultigraph;

import java.awt.Dimension;

/**
 * A layout that computes every place from its rules and the size. It starts on an empty graph;
 * the graph to show is given later with setGraph.
 */
public abstract class JungLayout extends AbstractLayout<JungNode, JungEdge> {

	protected JungLayout() {
		super(new SparseMultigraph<JungNode, JungEdge>());
	}

	/**
	 * Places everything anew for the new size (the base class would shift the old places).
	 */
	@Override
	public void setSize(Dimension size) {
		this.size = size;
		if (size != null)
			initialize();
	}

	public void reset() {
		initialize();
	}
}
