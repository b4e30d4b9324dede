/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): the style of an edge. */
package de.dfki.km.graph.jung2.visualization;

/**
 * Edge style: a shape part (line and arrow) and a label part.
 */
public abstract class EdgeVisualization {

	private final EdgeShapeVisualization m_Shape = new EdgeShapeVisualization();
	private final EdgeLabelVisualization m_Label = new EdgeLabelVisualization();

	public EdgeShapeVisualization getShapeVisualization() {
		return m_Shape;
	}

	public EdgeLabelVisualization getLabelVisualization() {
		return m_Label;
	}
}
