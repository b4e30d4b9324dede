/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): the label part of an edge style. */
package de.dfki.km.graph.jung2.visualization;

import java.awt.Color;

import javax.swing.border.Border;

/**
 * Label background, border and opacity. With super background on, the label takes the viewer's
 * background instead of its own.
 */
public class EdgeLabelVisualization {

	private Color m_Background = Color.WHITE;
	private Border m_Border;
	private boolean m_SuperBackground = true;
	private boolean m_Opaque;

	public void setBackground(Color background) {
		m_Background = background;
	}

	public Color getBackground() {
		return m_Background;
	}

	public void setBorder(Border border) {
		m_Border = border;
	}

	public Border getBorder() {
		return m_Border;
	}

	public void setSuperBackground(boolean superBackground) {
		m_SuperBackground = superBackground;
	}

	public boolean isSuperBackground() {
		return m_SuperBackground;
	}

	public void setOpaque(boolean opaque) {
		m_Opaque = opaque;
	}

	public boolean isOpaque() {
		return m_Opaque;
	}
}
