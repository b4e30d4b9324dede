/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): a layout with one node in the centre and the others on a circle, in angle segments. */
package de.dfki.km.graph.jung2.visualization.layout;

import de.dfki.km.graph.jung2.JungNode;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The centre node sits in the middle. Every other node is spread evenly over the angle range of
 * its segment (nodes without an added segment over the whole circle). With sorting on, nodes
 * whose metadata names a comparator key ("nodeComparatorKey") come first, ordered by that value,
 * then the rest by label.
 */
public class JungRadialLayout extends JungLayout {

	private static final JungCircleSegment FULL = new JungCircleSegment(0, 360);

	private final List<JungCircleSegment> m_Segments = new ArrayList<JungCircleSegment>();
	private final Map<JungNode, JungCircleSegment> m_NodeSegments = new HashMap<JungNode, JungCircleSegment>();
	private JungNode m_Center;
	private boolean m_SortSegments;

	public JungRadialLayout(Dimension size) {
		setSize(size);
	}

	public void setSortSegments(boolean sortSegments) {
		m_SortSegments = sortSegments;
	}

	public void addSegment(JungCircleSegment segment) {
		m_Segments.add(segment);
	}

	public void setSegment(JungNode node, JungCircleSegment segment) {
		m_NodeSegments.put(node, segment);
	}

	public void setCenter(JungNode node) {
		m_Center = node;
	}

	public void initialize() {
		if (size == null)
			return;
		double cx = size.getWidth() / 2;
		double cy = size.getHeight() / 2;
		double r = Math.min(cx, cy) * 0.75;
		Map<JungCircleSegment, List<JungNode>> members = new LinkedHashMap<JungCircleSegment, List<JungNode>>();
		for (JungCircleSegment segment : m_Segments)
			members.put(segment, new ArrayList<JungNode>());
		for (JungNode node : graph.getVertices()) {
			if (node == m_Center) {
				setLocation(node, cx, cy);
				continue;
			}
			JungCircleSegment segment = m_NodeSegments.get(node);
			if (segment == null || !members.containsKey(segment))
				segment = FULL;
			if (!members.containsKey(segment))
				members.put(segment, new ArrayList<JungNode>());
			members.get(segment).add(node);
		}
		for (Map.Entry<JungCircleSegment, List<JungNode>> entry : members.entrySet()) {
			List<JungNode> nodes = entry.getValue();
			if (m_SortSegments)
				Collections.sort(nodes, ORDER);
			int n = nodes.size();
			int from = entry.getKey().getFrom();
			int to = entry.getKey().getTo();
			for (int i = 0; i < n; i++) {
				double angle = Math.toRadians(from + (to - from) * (i + 0.5) / n);
				// crowded segments alternate between two radii so labels overlap less
				double radius = (n > 3 && i % 2 == 1) ? r * 0.8 : r;
				setLocation(nodes.get(i), cx + radius * Math.sin(angle), cy - radius * Math.cos(angle));
			}
		}
	}

	private static final Comparator<JungNode> ORDER = Comparator
			.comparing(JungRadialLayout::comparatorValue, Comparator.nullsLast(Comparator.<String> naturalOrder()))
			.thenComparing(node -> String.valueOf(node.getDefaultLabel()));

	private static String comparatorValue(JungNode node) {
		String key = node.getMetaData("nodeComparatorKey");
		return key == null ? null : node.getMetaData(key);
	}
}
