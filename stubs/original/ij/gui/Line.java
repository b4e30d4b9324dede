/* Stand-in for the second, separate copy of ImageJ (package original.ij): a wrapper handing on to ij.gui.Line. */
package original.ij.gui;

public class Line extends Roi {

	public Line(int x1, int y1, int x2, int y2) {
		super(new ij.gui.Line(x1, y1, x2, y2));
	}
}
