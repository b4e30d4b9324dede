/* Stand-in for the DynaQ search library (not served by any registry): an image file, or a region of it, to compute features of. */
package org.dynaq.search.image;

import ij.ImagePlus;
import ij.io.Opener;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class ImageObjectDynaQDocument {

	private final Rectangle region;
	private final ImageProcessor processor;

	/**
	 * Opens the image (any format ImageJ reads, DICOM included).
	 * 
	 * @param fileUrl a file: URI
	 * @param region in the image's pixel coordinates; null for the whole image
	 * @throws IOException if the file cannot be read as an image
	 */
	public ImageObjectDynaQDocument(String fileUrl, Rectangle region) throws IOException, URISyntaxException {
		this.region = region;
		File file = new File(new URI(fileUrl));
		ImagePlus imp = file.isFile() ? new Opener().openImage(file.getAbsolutePath()) : null;
		if (imp == null || imp.getProcessor() == null) {
			throw new IOException("Not a readable image: " + fileUrl);
		}
		processor = imp.getProcessor();
	}

	public Rectangle getRegion() {
		return region;
	}

	public ImageProcessor getProcessor() {
		return processor;
	}
}
