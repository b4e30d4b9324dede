/*
 * Places graph nodes on a fixed grid and sets per-node, per-edge and default looks through the
 * visualization manager taken from the handler. Each instance creates one grid layout object and
 * writes cell assignments and grid size into it. setLayout installs that same object on the graph
 * visualization, so later setCell or setSize calls change the installed layout.
 */
package dfki.km.medico.demo.gui.explanation;

import de.dfki.km.graph.jung2.JungEdge;
import de.dfki.km.graph.jung2.JungHandler;
import de.dfki.km.graph.jung2.JungNode;
import de.dfki.km.graph.jung2.JungVisualizationManager;
import de.dfki.km.graph.jung2.visualization.EdgeVisualization;
import de.dfki.km.graph.jung2.visualization.NodeVisualization;
import de.dfki.km.graph.jung2.visualization.layout.JungGridCell;
import de.dfki.km.graph.jung2.visualization.layout.JungGridLayout;

public class TeleportingLayout {

	private JungVisualizationManager m_Manager;

	private JungGridLayout m_GridLayout;

	public TeleportingLayout(JungHandler handler) {

		m_Manager = handler.getVisualizationManager();
		m_GridLayout = new JungGridLayout();
	}

	public void setNodeVisualization(JungNode node, NodeVisualization nv) {

		m_Manager.setNodeVisualization(nv, node);
	}

	public void setEdgeVisualization(JungEdge edge, EdgeVisualization nv) {

		m_Manager.setEdgeVisualization(nv, edge);
	}

	public void setDefaultNodeVisualization(NodeVisualization nv) {

		m_Manager.setDefaultNodeVisualization(nv);
	}

	public void setLayout() {

		m_Manager.getGraphVisualization().setLayout(m_GridLayout);
	}

	/**
	 * Column comes before row here, while the cell object receives the node first.
	 */
	public void setCell(int col, int row, JungNode node) {

		m_GridLayout.setCell(node, new JungGridCell(col, row));
	}

	public void setSize(int cols, int rows) {

		m_GridLayout.setCols(cols);
		m_GridLayout.setRows(rows);
	}

	/**
	 * True exactly when setCell has given this node a cell; a null cell from the layout counts as
	 * unassigned.
	 */
	public boolean hasCellAssignment(JungNode node) {

		if (m_GridLayout.getCell(node) == null) {
			return false;
		}
		return true;
	}

	/**
	 * Compares by reference, so a separate visualization set up exactly like the default still
	 * counts as non-default.
	 */
	public boolean isDefaultVisualization(JungNode node) {

		NodeVisualization nv = m_Manager.getNodeVisualization(node);

		if (nv == m_Manager.getDefaultNodeVisualization()) {
			return true;
		}
		return false;
	}
}
