/* Stand-in for the second, separate copy of ImageJ (package original.ij): a wrapper handing on to ij.gui.Roi. */
package original.ij.gui;

import java.awt.Rectangle;

public class Roi {

	private final ij.gui.Roi roi;

	public Roi(Rectangle r) {
		this(new ij.gui.Roi(r));
	}

	protected Roi(ij.gui.Roi roi) {
		this.roi = roi;
	}

	public ij.gui.Roi getDelegate() {
		return roi;
	}
}
