/*
 * Exercises the explanation graph built over the radlex classes: opening it from an image result,
 * clicking nodes, switching the part-of relation, the history, path search and node placement.
 * Nodes are found by their uriKey metadata in the viewer's layout. Clicks are delivered by calling
 * the viewer's mouse listeners directly with a synthetic event at the node's screen position. Each
 * test builds its own panel or subgraph.
 */
package dfki.km.medico.demo.gui.explanation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.dfki.km.graph.jung2.JungEdge;
import de.dfki.km.graph.jung2.JungNode;
import de.dfki.km.graph.jung2.JungVisualizationViewer;
import dfki.km.medico.semsearch.ImageQueryResult;

import edu.uci.ics.jung.algorithms.layout.Layout;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.Test;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.semanticweb.owl.model.OWLClass;

/**
 * The explanation view over the shipped explanation ontology (cwd = project root; run under Xvfb).
 */
public class ExplanationViewTest {

	private static final String R = "http://bioontology.org/projects/ontologies/radlex/radlex_owl_dl#";
	private static final String HEART = R + "RID1385", LEFT_LUNG = R + "RID1326", THORAX = R + "RID1243",
			ORGAN = R + "RID13", LEFT_VENTRICLE = R + "RID1386";

	/** Open from a result, click a node, switch a relation off, pick from the history. */
	@Test
	public void openClickRelationHistory() {
		// A result annotated with three classes, of which only left lung and left ventricle are
		// asserted as nodes.
		ImageQueryResult result = new ImageQueryResult(1, new URIImpl("file:/sample.png"),
				Arrays.asList(R + "RID1898", LEFT_LUNG, LEFT_VENTRICLE), Collections.<String> emptyList(), Collections.<String> emptyList());
		ExplanationPanel panel = new ExplanationPanel(result, HEART, null, null);
		ExplanationControl control = panel.getControl();
		JungVisualizationViewer viewer = control.getJungHandler().getViewer();
		// teleporting: the search concept in row 0, both annotations reached past one out of depth
		assertEquals(Vocabulary.TELEPORTING_MODE.intValue(), control.getMode());
		JungNode heart = node(viewer, HEART);
		assertNotNull(node(viewer, LEFT_LUNG));
		assertNotNull(node(viewer, LEFT_VENTRICLE));
		// Screen y grows downward, so heart must have the smallest y: no node lies above it.
		for (JungNode n : viewer.getGraphLayout().getGraph().getVertices())
			assertTrue(viewer.getGraphLayout().transform(heart).getY() <= viewer.getGraphLayout().transform(n).getY());
		// the part-of edges on the way carry their label
		boolean partOfLabel = false;
		for (JungEdge e : viewer.getGraphLayout().getGraph().getEdges())
			partOfLabel |= " part-of ".equals(e.getMetaData("edgeLabelKey"));
		assertTrue(partOfLabel);

		// Clicking a node switches to exploration mode centred on that class.
		click(viewer, node(viewer, THORAX));
		assertEquals(Vocabulary.EXPLORATION_MODE.intValue(), control.getMode());
		assertEquals(THORAX, control.getExplorationConcept());
		assertNotNull(node(viewer, HEART)); // part of the thorax

		// Component 1 of the control panel is the relation panel, and component 1 inside it is the
		// part-of box, so a change to the panel layout breaks this lookup.
		JCheckBox partOf = (JCheckBox) ((RelationPanel) panel.getControlPanel().getComponent(1)).getComponent(1);
		partOf.doClick();
		assertTrue(!control.isPartOfRel());
		// With part-of off, heart no longer reaches thorax and drops out of the graph.
		assertEquals(null, node(viewer, HEART));

		control.setExplorationConcept(HEART);
		// The history lists the newest concept first, so heart comes before thorax.
		assertEquals(HEART, control.getHistoryConcept(control.getHistoryVector().get(0)));
		assertEquals(THORAX, control.getHistoryConcept(control.getHistoryVector().get(1)));
	}

	/**
	 * Paths follow edges against their direction: heart -> thorax <- left lung. Every edge, also one
	 * to a class met before, states what the ontology holds.
	 */
	@Test
	public void teleportingPathEitherWay() {
		JungSubGraph graph = new JungSubGraph(3, HEART);
		graph.build();
		// Two edges, both ending at thorax: heart to thorax, then left lung to thorax, walked
		// against its direction.
		List<JungEdge> path = graph.getShortestPath(graph.getNode(HEART), graph.getNode(LEFT_LUNG));
		assertEquals(2, path.size());
		assertEquals(THORAX, path.get(0).getSecondNode().getMetaData("uriKey"));
		assertEquals(THORAX, path.get(1).getSecondNode().getMetaData("uriKey"));
		// Each edge is checked against this handler: part-of edges need the target among the
		// source's part-of classes, and all other edges need it among the source's superclasses.
		AchillesHandler h = AchillesHandler.getInstance();
		for (JungEdge e : graph.getGraph().getGraph(false).getEdges()) {
			OWLClass from = h.getOWLClass(e.getFirstNode().getMetaData("uriKey"));
			OWLClass to = h.getOWLClass(e.getSecondNode().getMetaData("uriKey"));
			String relation = e.getMetaData("uriKey");
			assertTrue(from + " " + relation + " " + to, AchillesHandler.PART_OF_STR.equals(relation)
					? h.getRightPartOfClasses(false, from).contains(to) : h.getSuperClasses(false, from).contains(to));
		}
	}

	/** Layout A: superclasses upper right, subclasses lower right, parts lower left, wholes upper left. */
	@Test
	public void explorationSegments() {
		ExplanationPanel panel = new ExplanationPanel(new ImageQueryResult(1, new URIImpl("file:/sample.png"),
				Collections.<String> emptyList(), Collections.<String> emptyList(), Collections.<String> emptyList()),
				HEART, null, null);
		ExplanationControl control = panel.getControl();
		// Sets heart as the exploration concept and resets the exploration layout before positions
		// are read.
		control.setExplorationConcept(HEART);
		control.resetExplorationMode();
		Layout<JungNode, JungEdge> layout = control.getJungHandler().getViewer().getGraphLayout();
		// All positions are measured relative to heart's node.
		Point2D center = layout.transform(node(control.getJungHandler().getViewer(), HEART));
		// Organ lies upper right as a superclass, and thorax upper left as a whole; dy of -1 means
		// above because screen y grows downward.
		assertQuadrant(layout, center, ORGAN, 1, -1);
		assertQuadrant(layout, center, THORAX, -1, -1);
		int right = 0, left = 0;
		for (JungNode n : layout.getGraph().getVertices())
			if (LEFT_VENTRICLE.equals(n.getMetaData("uriKey"))) {
				assertTrue(layout.transform(n).getY() > center.getY());
				if (layout.transform(n).getX() > center.getX())
					right++;
				else
					left++;
			}
		// once as a subclass, once as a part
		assertEquals(1, right);
		assertEquals(1, left);
	}

	private static void assertQuadrant(Layout<JungNode, JungEdge> layout, Point2D c, String uri, int dx, int dy) {
		for (JungNode n : layout.getGraph().getVertices())
			if (uri.equals(n.getMetaData("uriKey"))) {
				Point2D p = layout.transform(n);
				// Every node with that URI must lie in the quadrant; signum of zero is 0, so a
				// node level with the centre fails.
				assertTrue(uri, Math.signum(p.getX() - c.getX()) == dx && Math.signum(p.getY() - c.getY()) == dy);
			}
	}

	/**
	 * Returns the first node with that uriKey, or null when the class is not in the graph.
	 */
	private static JungNode node(JungVisualizationViewer viewer, String uri) {
		for (JungNode n : viewer.getGraphLayout().getGraph().getVertices())
			if (uri.equals(n.getMetaData("uriKey")))
				return n;
		return null;
	}

	private static void click(JungVisualizationViewer viewer, JungNode node) {
		// Layout coordinates go through the viewer's transformer to give the screen point that the
		// listeners expect.
		Point2D p = viewer.getRenderContext().getMultiLayerTransformer().transform(viewer.getGraphLayout().transform(node));
		MouseEvent e = new MouseEvent(viewer, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK, (int) p.getX(),
				(int) p.getY(), 1, false, MouseEvent.BUTTON1);
		// The listeners are called directly, so the click has taken effect before the next
		// assertion runs.
		for (MouseListener l : viewer.getMouseListeners())
			l.mouseClicked(e);
	}
}
