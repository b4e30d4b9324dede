/* Stand-in for the second, separate copy of ImageJ (package original.ij): a wrapper handing on to ij.gui.ShapeRoi. */
package original.ij.gui;

public class ShapeRoi extends Roi {

	/** @param shapeArray a shape in the form ij.gui.ShapeRoi.getShapeAsArray() gives */
	public ShapeRoi(float[] shapeArray) {
		super(new ij.gui.ShapeRoi(shapeArray));
	}
}
