/* Stand-in for the second, separate copy of ImageJ (package original.ij): a wrapper handing on to ij.gui.PolygonRoi. */
package original.ij.gui;

import java.awt.Polygon;

public class PolygonRoi extends Roi {

	public PolygonRoi(Polygon p, int type) {
		super(new ij.gui.PolygonRoi(p, type));
	}

	public PolygonRoi(int[] xPoints, int[] yPoints, int nPoints, int type) {
		super(new ij.gui.PolygonRoi(xPoints, yPoints, nPoints, type));
	}
}
