/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): the shape part of a node style. */
package de.dfki.km.graph.jung2.visualization;

import java.awt.Color;
import java.awt.Paint;

/**
 * Shape type NONE draws no shape (only the node icon), ROUND_RECTANGLE a rounded box, any other
 * value a circle; the shape is filled with the fill paint.
 */
public class NodeShapeVisualization {

	public static final int NONE = -1;
	public static final int ROUND_RECTANGLE = 2;

	private int m_ShapeType;
	private Paint m_FillPaint = Color.LIGHT_GRAY;

	public void setShapeType(int shapeType) {
		m_ShapeType = shapeType;
	}

	public int getShapeType() {
		return m_ShapeType;
	}

	public void setFillPaint(Paint fillPaint) {
		m_FillPaint = fillPaint;
	}

	public Paint getFillPaint() {
		return m_FillPaint;
	}
}
