/*
 * Builds the node and edge looks for the explanation graph once, during class initialization, and
 * exposes them as constants. Node looks come in pairs: each _ANA constant puts anatomy.png on its
 * label and its _DIS twin puts disease.png there, with the same shape, fill, label position and
 * wrapping otherwise. Edge looks draw part-of in dark gray and is-a in light gray, and each has a
 * transitive version that adds a dashed stroke. Each constant is one mutable object used by every
 * node or edge it is assigned to, so changing it changes all of them.
 */
package dfki.km.medico.demo.gui.explanation;

import de.dfki.km.explanation.icon.archive.IconArchive;
import de.dfki.km.graph.jung2.visualization.DefaultEdgeVisualization;
import de.dfki.km.graph.jung2.visualization.DefaultNodeVisualization;
import de.dfki.km.graph.jung2.visualization.EdgeVisualization;
import de.dfki.km.graph.jung2.visualization.NodeVisualization;

import edu.uci.ics.jung.visualization.renderers.Renderer.VertexLabel.Position;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

import javax.swing.BorderFactory;

public final class VisualizationProvider {

	/**
	 * Every node look turns label line breaking on and passes LINE_LENGTH as the line length. Both
	 * are declared above the constants whose factories read them during class initialization.
	 */
	private static final boolean LINE_BREAK = true;

	private static final int LINE_LENGTH = 12;

	/**
	 * Anatomy set: a center look, four segment looks, and search, annotation, path and identical
	 * concept looks. Each is built once by its factory below.
	 */
	public static final NodeVisualization EXP_CENTER_ANA = getCenterNodeVisualization();

	public static final NodeVisualization EXP_SEG1_ANA = getNodeVisualizationS1();

	public static final NodeVisualization EXP_SEG2_ANA = getNodeVisualizationS2();

	public static final NodeVisualization EXP_SEG3_ANA = getNodeVisualizationS3();

	public static final NodeVisualization EXP_SEG4_ANA = getNodeVisualizationS4();

	public static final NodeVisualization SEARCH_CONCEPT_ANA = getNodeVisualizationSearchConcept();

	public static final NodeVisualization ANNOTATION_CONCEPT_ANA = getNodeVisualizationAnnotationConcept();

	public static final NodeVisualization PATH_CONCEPT_ANA = getNodeVisualizationPathConcept();

	public static final NodeVisualization IDENTICAL_CONCEPT_ANA = getNodeVisualizationIdenticalConcept();

	/**
	 * Disease set, matching the anatomy set one to one in fill, shape, node icon and label
	 * position; only the label icon differs.
	 */
	public static final NodeVisualization EXP_CENTER_DIS = getCenterNodeVisualizationDis();

	public static final NodeVisualization EXP_SEG1_DIS = getNodeVisualizationS1Dis();

	public static final NodeVisualization EXP_SEG2_DIS = getNodeVisualizationS2Dis();

	public static final NodeVisualization EXP_SEG3_DIS = getNodeVisualizationS3Dis();

	public static final NodeVisualization EXP_SEG4_DIS = getNodeVisualizationS4Dis();

	public static final NodeVisualization SEARCH_CONCEPT_DIS = getNodeVisualizationSearchConceptDis();

	public static final NodeVisualization ANNOTATION_CONCEPT_DIS = getNodeVisualizationAnnotationConceptDis();

	public static final NodeVisualization PATH_CONCEPT_DIS = getNodeVisualizationPathConceptDis();

	public static final NodeVisualization IDENTICAL_CONCEPT_DIS = getNodeVisualizationIdenticalConceptDis();

	/**
	 * Plain and transitive edge looks. Each transitive one is built from a fresh plain look, so
	 * adding its dash stroke leaves PART_OF_EV and SUB_CLASS_OF_EV untouched.
	 */
	public static final EdgeVisualization PART_OF_EV = getEdgeVisualizationPartOf();

	public static final EdgeVisualization SUB_CLASS_OF_EV = getEdgeVisualizationSubClass();

	public static final EdgeVisualization PART_OF_EV_TRANS = getEdgeVisualizationPartOfTrans();

	public static final EdgeVisualization SUB_CLASS_OF_EV_TRANS = getEdgeVisualizationSubClassTrans();

	/**
	 * Segment 1: shape type 2 filled green (150, 255, 150), with a centered, font-size-12 label
	 * that carries the anatomy icon and fits the node (labelFit), as on every node look here.
	 */
	private final static NodeVisualization getNodeVisualizationS1() {

		NodeVisualization nv = new DefaultNodeVisualization();

		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.CNTR);
		nv.getShapeVisualization().setShapeType(2);
		nv.getShapeVisualization().setFillPaint(new Color(150, 255, 150));
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("anatomy.png"));

		return nv;
	}

	/**
	 * Disease center: the anatomy center look with the same pink fill (255, 150, 160), but
	 * disease.png on the label.
	 */
	private static NodeVisualization getCenterNodeVisualizationDis() {

		NodeVisualization nv = new DefaultNodeVisualization();

		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.CNTR);
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("disease.png"));
		nv.getShapeVisualization().setShapeType(2);
		nv.getShapeVisualization().setFillPaint(new Color(255, 150, 160));
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);

		return nv;
	}

	/**
	 * Disease identical concept: shape type -1 with the identical.png node icon instead of a
	 * filled shape, and the label placed south of the node.
	 */
	private static NodeVisualization getNodeVisualizationIdenticalConceptDis() {

		NodeVisualization nv = new DefaultNodeVisualization();

		nv.setIcon(IconArchive.getIcon("identical.png"));

		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.S);
		nv.getShapeVisualization().setShapeType(-1);
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("disease.png"));

		return nv;
	}

	/**
	 * Disease path concept shares segment 3's fill (190, 210, 255) and centered label, so path
	 * nodes and segment-3 nodes differ only in their label text.
	 */
	private static NodeVisualization getNodeVisualizationPathConceptDis() {

		NodeVisualization nv = new DefaultNodeVisualization();

		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.CNTR);
		nv.getShapeVisualization().setShapeType(2);
		nv.getShapeVisualization().setFillPaint(new Color(190, 210, 255));

		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("disease.png"));

		return nv;
	}

	/**
	 * Disease annotation concept: an image node icon, shape type -1 and the label south, like the
	 * identical-concept look but with a different node icon.
	 */
	private static NodeVisualization getNodeVisualizationAnnotationConceptDis() {

		NodeVisualization nv = new DefaultNodeVisualization();

		nv.setIcon(IconArchive.getIcon("bitmap-image-32x32.png"));

		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.S);
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("disease.png"));

		nv.getShapeVisualization().setShapeType(-1);
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);

		return nv;
	}

	/**
	 * Disease search concept: a search node icon with the label north. The two search looks are
	 * the only ones here that place the label north.
	 */
	private static NodeVisualization getNodeVisualizationSearchConceptDis() {

		NodeVisualization nv = new DefaultNodeVisualization();
		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.setIcon(IconArchive.getIcon("search-32x32_2.png"));
		nv.getLabelVisualization().setPosition(Position.N);
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("disease.png"));
		nv.getShapeVisualization().setShapeType(-1);
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);

		return nv;
	}

	/**
	 * Disease segment 4: fill (150, 180, 255), matching EXP_SEG4_ANA.
	 */
	private static NodeVisualization getNodeVisualizationS4Dis() {

		NodeVisualization nv = new DefaultNodeVisualization();
		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.CNTR);
		nv.getShapeVisualization().setShapeType(2);
		nv.getShapeVisualization().setFillPaint(new Color(150, 180, 255));

		nv.getLabelVisualization().setIcon(IconArchive.getIcon("disease.png"));
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);

		return nv;
	}

	/**
	 * Disease segment 3: fill (190, 210, 255), the same fill as segment 3 and both path looks.
	 */
	private static NodeVisualization getNodeVisualizationS3Dis() {

		NodeVisualization nv = new DefaultNodeVisualization();
		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.CNTR);
		nv.getShapeVisualization().setShapeType(2);
		nv.getShapeVisualization().setFillPaint(new Color(190, 210, 255));

		nv.getLabelVisualization().setIcon(IconArchive.getIcon("disease.png"));
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);

		return nv;
	}

	/**
	 * Disease segment 2: fill (225, 255, 225), matching EXP_SEG2_ANA.
	 */
	private static NodeVisualization getNodeVisualizationS2Dis() {

		NodeVisualization nv = new DefaultNodeVisualization();
		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.CNTR);
		nv.getShapeVisualization().setShapeType(2);
		nv.getShapeVisualization().setFillPaint(new Color(225, 255, 225));
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("disease.png"));
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);

		return nv;
	}

	/**
	 * Disease segment 1: fill (150, 255, 150), matching EXP_SEG1_ANA.
	 */
	private static NodeVisualization getNodeVisualizationS1Dis() {

		NodeVisualization nv = new DefaultNodeVisualization();
		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.CNTR);
		nv.getShapeVisualization().setShapeType(2);
		nv.getShapeVisualization().setFillPaint(new Color(150, 255, 150));
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("disease.png"));
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);

		return nv;
	}

	/**
	 * Anatomy segment 2: fill (225, 255, 225); the rest is set up as in segment 1.
	 */
	private final static NodeVisualization getNodeVisualizationS2() {

		NodeVisualization nv = new DefaultNodeVisualization();

		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.CNTR);
		nv.getShapeVisualization().setShapeType(2);
		nv.getShapeVisualization().setFillPaint(new Color(225, 255, 225));
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("anatomy.png"));
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);

		return nv;
	}

	/**
	 * Anatomy segment 3: fill (190, 210, 255), shared with the path concept looks.
	 */
	private final static NodeVisualization getNodeVisualizationS3() {

		NodeVisualization nv = new DefaultNodeVisualization();

		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.CNTR);
		nv.getShapeVisualization().setShapeType(2);
		nv.getShapeVisualization().setFillPaint(new Color(190, 210, 255));
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("anatomy.png"));
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);

		return nv;
	}

	/**
	 * Anatomy segment 4: fill (150, 180, 255).
	 */
	private final static NodeVisualization getNodeVisualizationS4() {

		NodeVisualization nv = new DefaultNodeVisualization();

		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.CNTR);
		nv.getShapeVisualization().setShapeType(2);
		nv.getShapeVisualization().setFillPaint(new Color(150, 180, 255));
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("anatomy.png"));
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);

		return nv;
	}

	/**
	 * Anatomy center: pink fill (255, 150, 160), the same fill as EXP_CENTER_DIS; it differs only
	 * in the anatomy label icon.
	 */
	private final static NodeVisualization getCenterNodeVisualization() {

		NodeVisualization nv = new DefaultNodeVisualization();

		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.CNTR);

		nv.getLabelVisualization().setIcon(IconArchive.getIcon("anatomy.png"));
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);
		nv.getShapeVisualization().setShapeType(2);
		nv.getShapeVisualization().setFillPaint(new Color(255, 150, 160));

		return nv;
	}

	/**
	 * Anatomy search concept: shape type -1 with the search node icon and the label north, as in
	 * the disease version.
	 */
	private final static NodeVisualization getNodeVisualizationSearchConcept() {

		NodeVisualization nv = new DefaultNodeVisualization();
		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.setIcon(IconArchive.getIcon("search-32x32_2.png"));
		nv.getLabelVisualization().setPosition(Position.N);
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("anatomy.png"));
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);
		nv.getShapeVisualization().setShapeType(-1);

		return nv;
	}

	/**
	 * Anatomy annotation concept: image node icon, shape type -1 and the label south.
	 */
	private final static NodeVisualization getNodeVisualizationAnnotationConcept() {

		NodeVisualization nv = new DefaultNodeVisualization();

		nv.setIcon(IconArchive.getIcon("bitmap-image-32x32.png"));

		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.S);
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("anatomy.png"));

		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);
		nv.getShapeVisualization().setShapeType(-1);

		return nv;
	}

	/**
	 * Anatomy identical concept: identical.png node icon, shape type -1 and the label south.
	 */
	private final static NodeVisualization getNodeVisualizationIdenticalConcept() {

		NodeVisualization nv = new DefaultNodeVisualization();

		nv.setIcon(IconArchive.getIcon("identical.png"));

		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.S);
		nv.getShapeVisualization().setShapeType(-1);
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("anatomy.png"));
		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);

		return nv;
	}

	/**
	 * Anatomy path concept: a centered label on shape type 2 with segment 3's fill.
	 */
	private final static NodeVisualization getNodeVisualizationPathConcept() {

		NodeVisualization nv = new DefaultNodeVisualization();

		nv.setLabelFit(true);
		nv.getLabelVisualization().setFontSize(12);
		nv.getLabelVisualization().setPosition(Position.CNTR);
		nv.getShapeVisualization().setShapeType(2);
		nv.getShapeVisualization().setFillPaint(new Color(190, 210, 255));

		nv.getLabelVisualization().setLineBreak(LINE_BREAK);
		nv.getLabelVisualization().setLineLength(LINE_LENGTH);
		nv.getLabelVisualization().setIcon(IconArchive.getIcon("anatomy.png"));

		return nv;
	}

	/**
	 * Dark gray is used for the line, the arrow outline and the arrow fill. The edge label gets an
	 * opaque (255, 255, 254) background with a dark gray line border, and its super-background
	 * flag is off.
	 */
	private final static EdgeVisualization getEdgeVisualizationPartOf() {

		EdgeVisualization ev = new DefaultEdgeVisualization();

		Color c = Color.DARK_GRAY;
		ev.getShapeVisualization().setArrowFillPaint(c);
		ev.getShapeVisualization().setArrowDrawPaint(c);
		ev.getShapeVisualization().setDrawPaint(c);

		ev.getLabelVisualization().setBackground(new Color(255, 255, 254));
		ev.getLabelVisualization().setBorder(BorderFactory.createLineBorder(c));
		ev.getLabelVisualization().setSuperBackground(false);
		ev.getLabelVisualization().setOpaque(true);

		return ev;
	}

	/**
	 * Public and not cached: each call returns a new dashed part-of look, separate from the
	 * PART_OF_EV_TRANS constant.
	 */
	public final static EdgeVisualization getEdgeVisualizationPartOfTrans() {

		EdgeVisualization ev = getEdgeVisualizationPartOf();

		// Starting at phase 0, the dash array draws 30 units, skips 10, draws 10 and skips 10, so
		// the pattern repeats every 60 units. The stroke has width 1, butt caps, and miter joins
		// with a miter limit of 10.
		float[] dashPattern = { 30, 10, 10, 10 };
		Stroke stroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dashPattern, 0);
		ev.getShapeVisualization().setStroke(stroke);

		return ev;
	}

	/**
	 * Same setup as part-of, but light gray throughout, so color alone tells is-a edges from
	 * part-of edges.
	 */
	private final static EdgeVisualization getEdgeVisualizationSubClass() {

		EdgeVisualization ev = new DefaultEdgeVisualization();

		Color c = Color.LIGHT_GRAY;
		ev.getShapeVisualization().setArrowFillPaint(c);
		ev.getShapeVisualization().setArrowDrawPaint(c);
		ev.getShapeVisualization().setDrawPaint(c);

		ev.getLabelVisualization().setBackground(new Color(255, 255, 254));
		ev.getLabelVisualization().setBorder(BorderFactory.createLineBorder(c));
		ev.getLabelVisualization().setSuperBackground(false);
		ev.getLabelVisualization().setOpaque(true);

		return ev;
	}

	/**
	 * Puts the same dash stroke as the transitive part-of look on a fresh light gray is-a base.
	 */
	private final static EdgeVisualization getEdgeVisualizationSubClassTrans() {

		EdgeVisualization ev = getEdgeVisualizationSubClass();

		float[] dashPattern = { 30, 10, 10, 10 };
		Stroke stroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dashPattern, 0);
		ev.getShapeVisualization().setStroke(stroke);

		return ev;
	}

}
