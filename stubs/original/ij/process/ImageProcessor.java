/* Stand-in for the second, separate copy of ImageJ (package original.ij): a wrapper handing on to ij.process.ImageProcessor. */
package original.ij.process;

import java.awt.Color;

import original.ij.gui.Roi;

public class ImageProcessor {

	private final ij.process.ImageProcessor ip;

	public ImageProcessor(ij.process.ImageProcessor ip) {
		this.ip = ip;
	}

	public ij.process.ImageProcessor getDelegate() {
		return ip;
	}

	public int getWidth() {
		return ip.getWidth();
	}

	public int getHeight() {
		return ip.getHeight();
	}

	public ImageProcessor resize(int width, int height) {
		return new ImageProcessor(ip.resize(width, height));
	}

	public ImageProcessor convertToRGB() {
		return new ImageProcessor(ip.convertToRGB());
	}

	public void setColor(Color c) {
		ip.setColor(c);
	}

	public void setLineWidth(int width) {
		ip.setLineWidth(width);
	}

	/** Draws the outline of the region with the current colour and line width. */
	public void draw(Roi roi) {
		ip.draw(roi.getDelegate());
	}
}
