/* Stand-in for the second, separate copy of ImageJ (package original.ij): an ij.gui.ImageCanvas showing the wrapped image. */
package original.ij.gui;

import ij.IJ;

import original.ij.ImagePlus;

public class ImageCanvas extends ij.gui.ImageCanvas {

	private static final long serialVersionUID = 1L;

	/**
	 * A view only: the mouse and key handlers of ij.gui.ImageCanvas are taken off, so the preview stays
	 * apart from ImageJ's toolbar and current image, as a separate copy of ImageJ would.
	 */
	public ImageCanvas(ImagePlus imp) {
		super(imp.getDelegate());
		removeMouseListener(this);
		removeMouseMotionListener(this);
		removeKeyListener(IJ.getInstance());
	}
}
