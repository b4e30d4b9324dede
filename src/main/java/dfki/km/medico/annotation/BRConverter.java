/*
 * Converts a contour's nodes to an AWT Polygon, adding the points in list order so its edges
 * follow the contour.
 */
package dfki.km.medico.annotation;

import java.awt.Polygon;
import java.util.ArrayList;

import dfki.km.medico.BodyRegionDetector.src.ContourTool.Node;

/**
 * Turns body-region contours into AWT polygons.
 */
public class BRConverter {

	public static Polygon nodeListToPolygon(ArrayList<Node> nodes) {
		Polygon polygon = new Polygon();
		for (Node node : nodes) {
			polygon.addPoint(node.getX(), node.getY());
		}
		return polygon;
	}
}
