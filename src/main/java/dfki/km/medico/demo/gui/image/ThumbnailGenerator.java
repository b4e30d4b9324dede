package dfki.km.medico.demo.gui.image;

import ij.ImagePlus;
import ij.io.FileSaver;
import ij.process.ImageProcessor;

import java.io.File;

/**
 * Convenience class for submitting and invoking the building of
 * thumbnails.
 * 
 * 
 */
public class ThumbnailGenerator extends Thread {

	private String fileName = null;

	/**
	 * Filename of the base image to create the thumbnail for.
	 * An existing thumbnail is kept.
	 * 
	 * @return the filename of the base image
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 * Filename of the base image to create the thumbnail for.
	 * An existing thumbnail is kept.
	 * 
	 * @param fileName
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Creates a PNG thumbnail next to the image, named with ".png" appended, and only if that file
	 * does not exist yet.
	 */
	public void run() {
		if (fileName == null) {
			// Thrown inside run(), so when started as a thread it ends that thread instead of
			// reaching the caller.
			throw new IllegalArgumentException(
					"Please use method setFileName() to set the filename first!");
		}
		ImagePlus imp = new ImagePlus(fileName);
		if (!new File(fileName + ".png").exists()) {
			// there is no thumbnail for that image file
			ImageProcessor ip = imp.getProcessor();
			ImageProcessor ipNew = null;
			// The longer side becomes 100 pixels: a 200x400 image scales by 0.25 to 50x100, while
			// a 400x200 image goes through resize(100) to 100x50. Square images take the width
			// branch.
			if (ip.getWidth() < ip.getHeight()) {
				// fix the height of the image icon
				double scaleFactor = (double) 100 / ip.getHeight();
				ipNew = ip.resize((int) Math.round(ip.getWidth() * scaleFactor),
						(int) Math.round(ip.getHeight() * scaleFactor));
			} else {
				// fix the width of the image icon
				ipNew = ip.resize(100);
			}
			ImagePlus impTN = new ImagePlus("thumbnail of " + fileName, ipNew);
			FileSaver imageSaver = new FileSaver(impTN);
			imageSaver.saveAsPng(fileName + ".png");
		}
	}
}
