package dfki.km.medico.common.image;

import ij.ImagePlus;
import ij.process.ImageProcessor;

/**
 * Pixel-wise comparison of two images, e.g. an image and a copy of it with a region drawn on
 * it. Pixels are compared by their RGB colour.
 */
public class ImageComparison {

	private final ImagePlus base;
	private final ImagePlus other;

	public ImageComparison(ImagePlus base, ImagePlus other) {
		this.base = base;
		this.other = other;
	}

	/**
	 * @return [x][y] over the base image: true where both images have the same colour (also
	 *         where the other image has no pixel), false where they differ
	 */
	public Boolean[][] getEqualityMap() {
		ImageProcessor baseRGB = base.getProcessor().convertToRGB();
		ImageProcessor otherRGB = other.getProcessor().convertToRGB();
		Boolean[][] equalityMap = new Boolean[base.getWidth()][base.getHeight()];
		for (int x = 0; x < base.getWidth(); x++) {
			for (int y = 0; y < base.getHeight(); y++) {
				equalityMap[x][y] = x >= other.getWidth() || y >= other.getHeight()
						|| (baseRGB.get(x, y) & 0xffffff) == (otherRGB.get(x, y) & 0xffffff);
			}
		}
		return equalityMap;
	}

	/**
	 * Copies the pixels of source that the map marks as differing onto target, which is converted
	 * to RGB if needed.
	 * 
	 * @return the target image
	 */
	public static ImagePlus copyMask(Boolean[][] equalityMap, ImagePlus target, ImagePlus source) {
		if (target.getType() != ImagePlus.COLOR_RGB) {
			target.setProcessor(target.getProcessor().convertToRGB());
		}
		ImageProcessor targetProcessor = target.getProcessor();
		ImageProcessor sourceRGB = source.getProcessor().convertToRGB();
		int width = Math.min(equalityMap.length, Math.min(target.getWidth(), source.getWidth()));
		for (int x = 0; x < width; x++) {
			int height = Math.min(equalityMap[x].length, Math.min(target.getHeight(), source.getHeight()));
			for (int y = 0; y < height; y++) {
				if (!equalityMap[x][y]) {
					targetProcessor.set(x, y, sourceRGB.get(x, y));
				}
			}
		}
		target.updateAndDraw();
		return target;
	}
}
