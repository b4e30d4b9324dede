/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): the style of a node. */
package de.dfki.km.graph.jung2.visualization;

import javax.swing.Icon;

/**
 * Node style: an icon drawn instead of the shape, a label part and a shape part. With label fit
 * the shape is sized around the label.
 */
public abstract class NodeVisualization {

	private boolean m_LabelFit;
	private Icon m_Icon;
	private final NodeLabelVisualization m_Label = new NodeLabelVisualization();
	private final NodeShapeVisualization m_Shape = new NodeShapeVisualization();

	public void setLabelFit(boolean labelFit) {
		m_LabelFit = labelFit;
	}

	public boolean isLabelFit() {
		return m_LabelFit;
	}

	public void setIcon(Icon icon) {
		m_Icon = icon;
	}

	public Icon getIcon() {
		return m_Icon;
	}

	public NodeLabelVisualization getLabelVisualization() {
		return m_Label;
	}

	public NodeShapeVisualization getShapeVisualization() {
		return m_Shape;
	}
}
