/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): a layout placing nodes in the cells of a grid. */
package de.dfki.km.graph.jung2.visualization.layout;

import de.dfki.km.graph.jung2.JungNode;

import java.util.HashMap;

/**
 * Divides the size into cols x rows cells, row 0 at the top, and puts each node with a cell in
 * the middle of it. Cells stay assigned when the graph changes.
 */
public class JungGridLayout extends JungLayout {

	private final HashMap<JungNode, JungGridCell> m_Cells = new HashMap<JungNode, JungGridCell>();
	private int m_Cols = 1;
	private int m_Rows = 1;

	public void setCell(JungNode node, JungGridCell cell) {
		m_Cells.put(node, cell);
	}

	/**
	 * @return the node's cell, or null if none was set
	 */
	public JungGridCell getCell(JungNode node) {
		return m_Cells.get(node);
	}

	public void setCols(int cols) {
		m_Cols = cols;
	}

	public void setRows(int rows) {
		m_Rows = rows;
	}

	public void initialize() {
		if (size == null)
			return;
		double w = size.getWidth() / Math.max(1, m_Cols);
		double h = size.getHeight() / Math.max(1, m_Rows);
		for (JungNode node : graph.getVertices()) {
			JungGridCell cell = m_Cells.get(node);
			if (cell != null)
				setLocation(node, (cell.getCol() + 0.5) * w, (cell.getRow() + 0.5) * h);
		}
	}
}
