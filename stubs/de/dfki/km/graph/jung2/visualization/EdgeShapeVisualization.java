/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): the line part of an edge style. */
package de.dfki.km.graph.jung2.visualization;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

public class EdgeShapeVisualization {

	private Paint m_ArrowFillPaint = Color.BLACK;
	private Paint m_ArrowDrawPaint = Color.BLACK;
	private Paint m_DrawPaint = Color.BLACK;
	private Stroke m_Stroke = new BasicStroke(1);

	public void setArrowFillPaint(Paint paint) {
		m_ArrowFillPaint = paint;
	}

	public Paint getArrowFillPaint() {
		return m_ArrowFillPaint;
	}

	public void setArrowDrawPaint(Paint paint) {
		m_ArrowDrawPaint = paint;
	}

	public Paint getArrowDrawPaint() {
		return m_ArrowDrawPaint;
	}

	public void setDrawPaint(Paint paint) {
		m_DrawPaint = paint;
	}

	public Paint getDrawPaint() {
		return m_DrawPaint;
	}

	public void setStroke(Stroke stroke) {
		m_Stroke = stroke;
	}

	public Stroke getStroke() {
		return m_Stroke;
	}
}
