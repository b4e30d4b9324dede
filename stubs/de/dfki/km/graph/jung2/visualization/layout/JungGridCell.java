/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): a cell of a grid layout. */
package de.dfki.km.graph.jung2.visualization.layout;

public class JungGridCell {

	private final int m_Col;
	private final int m_Row;

	public JungGridCell(int col, int row) {
		m_Col = col;
		m_Row = row;
	}

	public int getCol() {
		return m_Col;
	}

	public int getRow() {
		return m_Row;
	}
}
