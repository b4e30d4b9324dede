package dfki.km.medico.BodyRegionDetector.src;

import dfki.km.medico.BodyRegionDetector.src.ContourTool.Node;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.Roi;
import ij.gui.ShapeRoi;
import ij.plugin.filter.ThresholdToSelection;
import ij.measure.Calibration;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Separates the body from the background (air) of an image: pixels above -500 HU (calibrated
 * images, e.g. CT) or above Otsu's threshold (others) are body, and so is everything they enclose.
 * The outlines of the body areas are its contours.
 */
public class BodyRegionDetector {

	/** Hounsfield units below which a calibrated pixel is air. */
	private static final double AIR_HU = -500;

	/** Areas whose bounds cover less than this part of the image are noise. */
	private static final double MIN_AREA_FRACTION = 0.01;

	/**
	 * @return one list of {@link Node}s per body contour, largest first
	 * @throws IOException when the image cannot be opened
	 */
	public static ArrayList<ArrayList> getBodyRegion(String imagePath) throws IOException {
		ImagePlus imp = IJ.openImage(imagePath);
		if (imp == null) {
			throw new IOException("Cannot open " + imagePath);
		}
		ImageProcessor ip = imp.getProcessor();
		Calibration cal = imp.getCalibration();
		double threshold;
		if (cal.calibrated()) {
			threshold = AIR_HU;
		} else {
			ip.setAutoThreshold("Otsu dark");
			threshold = ip.getMinThreshold() - 1;
		}
		int w = imp.getWidth();
		int h = imp.getHeight();
		// background: below the threshold and connected to the image border
		ByteProcessor mask = new ByteProcessor(w, h);
		mask.setColor(255);
		mask.fill();
		ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
		for (int x = 0; x < w; x++) {
			queue.add(new int[] { x, 0 });
			queue.add(new int[] { x, h - 1 });
		}
		for (int y = 0; y < h; y++) {
			queue.add(new int[] { 0, y });
			queue.add(new int[] { w - 1, y });
		}
		while (!queue.isEmpty()) {
			int[] p = queue.poll();
			int x = p[0];
			int y = p[1];
			if (x < 0 || y < 0 || x >= w || y >= h || mask.get(x, y) == 0 || ip.getPixelValue(x, y) > threshold) {
				continue;
			}
			mask.set(x, y, 0);
			queue.add(new int[] { x + 1, y });
			queue.add(new int[] { x - 1, y });
			queue.add(new int[] { x, y + 1 });
			queue.add(new int[] { x, y - 1 });
		}
		mask.setThreshold(255, 255, ImageProcessor.NO_LUT_UPDATE);
		Roi selection = ThresholdToSelection.run(new ImagePlus("body", mask));
		ArrayList<ArrayList> contours = new ArrayList<ArrayList>();
		if (selection == null) {
			return contours;
		}
		Roi[] parts = selection instanceof ShapeRoi ? ((ShapeRoi) selection).getRois() : new Roi[] { selection };
		double minArea = MIN_AREA_FRACTION * w * h;
		for (Roi part : parts) {
			Rectangle b = part.getBounds();
			if ((double) b.width * b.height < minArea) {
				continue;
			}
			Polygon p = part.getPolygon();
			ArrayList<Node> contour = new ArrayList<Node>();
			for (int i = 0; i < p.npoints; i++) {
				contour.add(new Node(p.xpoints[i], p.ypoints[i]));
			}
			contours.add(contour);
		}
		contours.sort((a, c) -> c.size() - a.size());
		return contours;
	}
}
