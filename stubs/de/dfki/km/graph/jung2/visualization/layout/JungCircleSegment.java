/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): an angle range of a radial layout. */
package de.dfki.km.graph.jung2.visualization.layout;

/**
 * Degrees measured clockwise from the top (0 = up, 90 = right, 180 = down, 270 = left).
 */
public class JungCircleSegment {

	private final int m_From;
	private final int m_To;

	public JungCircleSegment(int from, int to) {
		m_From = from;
		m_To = to;
	}

	public int getFrom() {
		return m_From;
	}

	public int getTo() {
		return m_To;
	}
}
