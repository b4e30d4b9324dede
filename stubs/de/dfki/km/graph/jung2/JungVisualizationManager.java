/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): node and edge styles drawn through JUNG's render context. */
package de.dfki.km.graph.jung2;

import de.dfki.km.graph.jung2.visualization.DefaultEdgeVisualization;
import de.dfki.km.graph.jung2.visualization.DefaultNodeVisualization;
import de.dfki.km.graph.jung2.visualization.EdgeLabelVisualization;
import de.dfki.km.graph.jung2.visualization.EdgeVisualization;
import de.dfki.km.graph.jung2.visualization.NodeShapeVisualization;
import de.dfki.km.graph.jung2.visualization.NodeVisualization;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.decorators.EdgeShape;
import edu.uci.ics.jung.visualization.renderers.BasicVertexLabelRenderer;
import edu.uci.ics.jung.visualization.renderers.DefaultEdgeLabelRenderer;
import edu.uci.ics.jung.visualization.renderers.DefaultVertexLabelRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Keeps a style per node and edge; nodes and edges without one get the one default instance.
 * The viewer draws with these styles: label text ("nodeLabelKey" metadata, else the default
 * label; "edgeLabelKey" for edges), font, label position and icon, shape and fill, node icon,
 * edge paint, stroke and label look.
 */
public class JungVisualizationManager {

	private final HashMap<JungNode, NodeVisualization> m_NodeVisualizations = new HashMap<JungNode, NodeVisualization>();
	private final HashMap<JungEdge, EdgeVisualization> m_EdgeVisualizations = new HashMap<JungEdge, EdgeVisualization>();
	private NodeVisualization m_DefaultNodeVisualization = new DefaultNodeVisualization();
	private final EdgeVisualization m_DefaultEdgeVisualization = new DefaultEdgeVisualization();
	private final JungGraphVisualization m_GraphVisualization;

	JungVisualizationManager(JungHandler handler) {
		m_GraphVisualization = new JungGraphVisualization(handler);
		final JungVisualizationViewer viewer = handler.getViewer();
		final RenderContext<JungNode, JungEdge> rc = viewer.getRenderContext();
		rc.setVertexLabelTransformer(n -> label(n));
		rc.setVertexFontTransformer(n -> getNodeVisualization(n).getLabelVisualization().getFont());
		rc.setVertexFillPaintTransformer(n -> getNodeVisualization(n).getShapeVisualization().getFillPaint());
		rc.setVertexIconTransformer(n -> getNodeVisualization(n).getIcon());
		rc.setVertexShapeTransformer(n -> shape(viewer, n));
		rc.setVertexLabelRenderer(new DefaultVertexLabelRenderer(Color.BLUE) {
			private static final long serialVersionUID = 1L;

			public <V> Component getVertexLabelRendererComponent(JComponent vv, Object value, Font font,
					boolean isSelected, V vertex) {
				super.getVertexLabelRendererComponent(vv, value, font, isSelected, vertex);
				setIcon(getNodeVisualization((JungNode) vertex).getLabelVisualization().getIcon());
				return this;
			}
		});
		viewer.getRenderer().setVertexLabelRenderer(new BasicVertexLabelRenderer<JungNode, JungEdge>() {
			public void labelVertex(RenderContext<JungNode, JungEdge> rc, Layout<JungNode, JungEdge> layout,
					JungNode v, String label) {
				setPosition(getNodeVisualization(v).getLabelVisualization().getPosition());
				super.labelVertex(rc, layout, v, label);
			}
		});
		rc.setEdgeShapeTransformer(new EdgeShape.Line<JungNode, JungEdge>());
		rc.setEdgeDrawPaintTransformer(e -> getEdgeVisualization(e).getShapeVisualization().getDrawPaint());
		rc.setArrowDrawPaintTransformer(e -> getEdgeVisualization(e).getShapeVisualization().getArrowDrawPaint());
		rc.setArrowFillPaintTransformer(e -> getEdgeVisualization(e).getShapeVisualization().getArrowFillPaint());
		rc.setEdgeStrokeTransformer(e -> getEdgeVisualization(e).getShapeVisualization().getStroke());
		rc.setEdgeLabelTransformer(e -> e.getMetaData("edgeLabelKey"));
		rc.setEdgeLabelRenderer(new DefaultEdgeLabelRenderer(Color.BLUE) {
			private static final long serialVersionUID = 1L;

			public <E> Component getEdgeLabelRendererComponent(JComponent vv, Object value, Font font,
					boolean isSelected, E edge) {
				super.getEdgeLabelRendererComponent(vv, value, font, isSelected, edge);
				EdgeLabelVisualization lv = getEdgeVisualization((JungEdge) edge).getLabelVisualization();
				if (!lv.isSuperBackground())
					setBackground(lv.getBackground());
				if (lv.getBorder() != null)
					setBorder(lv.getBorder());
				setOpaque(lv.isOpaque());
				return this;
			}
		});
	}

	private String label(JungNode node) {
		String label = node.getMetaData("nodeLabelKey");
		return getNodeVisualization(node).getLabelVisualization().format(label != null ? label : node.getDefaultLabel());
	}

	/**
	 * Shape type NONE gives the node icon's bounds (so the icon can be clicked); the others a
	 * 20 pixel shape, or one around the label when label fit is on.
	 */
	private Shape shape(JungVisualizationViewer viewer, JungNode node) {
		NodeVisualization nv = getNodeVisualization(node);
		int type = nv.getShapeVisualization().getShapeType();
		double w = 20;
		double h = 20;
		if (type == NodeShapeVisualization.NONE) {
			Icon icon = nv.getIcon();
			if (icon != null) {
				w = icon.getIconWidth();
				h = icon.getIconHeight();
			}
			return new Rectangle2D.Double(-w / 2, -h / 2, w, h);
		}
		if (nv.isLabelFit()) {
			Dimension d = viewer.getRenderContext().getVertexLabelRenderer().getVertexLabelRendererComponent(viewer,
					label(node), nv.getLabelVisualization().getFont(), false, node).getPreferredSize();
			w = d.width + 10;
			h = d.height + 6;
		}
		if (type == NodeShapeVisualization.ROUND_RECTANGLE)
			return new RoundRectangle2D.Double(-w / 2, -h / 2, w, h, 10, 10);
		return new Ellipse2D.Double(-w / 2, -h / 2, w, h);
	}

	public void setNodeVisualization(NodeVisualization nv, JungNode node) {
		m_NodeVisualizations.put(node, nv);
	}

	public void setEdgeVisualization(EdgeVisualization ev, JungEdge edge) {
		m_EdgeVisualizations.put(edge, ev);
	}

	public void setDefaultNodeVisualization(NodeVisualization nv) {
		m_DefaultNodeVisualization = nv;
	}

	public NodeVisualization getDefaultNodeVisualization() {
		return m_DefaultNodeVisualization;
	}

	/**
	 * @return the node's style, or the default instance itself
	 */
	public NodeVisualization getNodeVisualization(JungNode node) {
		NodeVisualization nv = m_NodeVisualizations.get(node);
		return nv != null ? nv : m_DefaultNodeVisualization;
	}

	private EdgeVisualization getEdgeVisualization(JungEdge edge) {
		EdgeVisualization ev = m_EdgeVisualizations.get(edge);
		return ev != null ? ev : m_DefaultEdgeVisualization;
	}

	public JungGraphVisualization getGraphVisualization() {
		return m_GraphVisualization;
	}
}
