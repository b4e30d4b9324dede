/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): the label part of a node style. */
package de.dfki.km.graph.jung2.visualization;

import edu.uci.ics.jung.visualization.renderers.Renderer.VertexLabel.Position;

import java.awt.Font;

import javax.swing.Icon;

/**
 * Font size, position relative to the node, line breaking after a number of characters, and an
 * icon shown beside the text.
 */
public class NodeLabelVisualization {

	private Font m_Font = new Font(Font.DIALOG, Font.PLAIN, 12);
	private Position m_Position = Position.CNTR;
	private boolean m_LineBreak;
	private int m_LineLength = 12;
	private Icon m_Icon;

	public void setFontSize(int size) {
		m_Font = m_Font.deriveFont((float) size);
	}

	public Font getFont() {
		return m_Font;
	}

	public void setPosition(Position position) {
		m_Position = position;
	}

	public Position getPosition() {
		return m_Position;
	}

	public void setLineBreak(boolean lineBreak) {
		m_LineBreak = lineBreak;
	}

	public void setLineLength(int lineLength) {
		m_LineLength = lineLength;
	}

	public void setIcon(Icon icon) {
		m_Icon = icon;
	}

	public Icon getIcon() {
		return m_Icon;
	}

	/**
	 * With line break on, words are gathered into lines of at most the line length (a longer word
	 * keeps its own line) and joined as HTML lines.
	 */
	public String format(String text) {
		if (!m_LineBreak || text == null || text.length() <= m_LineLength)
			return text;
		StringBuilder html = new StringBuilder("<html>");
		int lineStart = html.length();
		for (String word : text.trim().split("\\s+")) {
			if (html.length() > lineStart) {
				if (html.length() - lineStart + 1 + word.length() > m_LineLength) {
					html.append("<br>");
					lineStart = html.length();
				} else
					html.append(' ');
			}
			html.append(word.replace("&", "&amp;").replace("<", "&lt;"));
		}
		return html.toString();
	}
}
