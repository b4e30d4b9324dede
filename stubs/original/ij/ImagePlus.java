/* Stand-in for the second, separate copy of ImageJ (package original.ij): a wrapper handing on to ij.ImagePlus. */
package original.ij;

import java.awt.Color;
import java.awt.image.BufferedImage;

import original.ij.process.ImageProcessor;

public class ImagePlus {

	private final ij.ImagePlus imp;

	/** Opens the image file at the given path (any format ImageJ reads, DICOM included). */
	public ImagePlus(String path) {
		imp = new ij.ImagePlus(path);
	}

	public ij.ImagePlus getDelegate() {
		return imp;
	}

	public BufferedImage getBufferedImage() {
		return imp.getBufferedImage();
	}

	/** Null when the image could not be opened. */
	public ImageProcessor getProcessor() {
		ij.process.ImageProcessor ip = imp.getProcessor();
		return ip == null ? null : new ImageProcessor(ip);
	}

	public void setProcessor(String title, ImageProcessor ip) {
		imp.setProcessor(title, ip.getDelegate());
	}

	public String getTitle() {
		return imp.getTitle();
	}

	public void setColor(Color c) {
		imp.setColor(c);
	}

	public void updateImage() {
		imp.updateImage();
	}
}
