/* Stand-in for the DynaQ search library (not served by any registry): local image descriptors quantised into index terms. */
package org.dynaq.index.images;

import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.dynaq.search.image.ImageObjectDynaQDocument;

/**
 * Corner points (Harris response) of the image scaled to a fixed size, each described by
 * gradient-orientation histograms of 4 x 4 cells around it. Each quadrant of 2 x 2 cells gives one
 * term: its index and the strongest orientation of each cell; one more term holds all cells and the
 * mean brightness. Indexing and querying use the same
 * points: a region keeps the points of the whole image that lie inside it.
 */
public class ImageFeatureCalculator {

	/** Longer side of the working image, so images of any size give comparable points. */
	private static final int SIZE = 256;
	private static final int MAX_POINTS = 200;
	/** Half the descriptor window: 4 x 4 cells of 4 x 4 pixels. */
	private static final int HALF = 8;
	private static final int BINS = 8;
	private static final int NMS_RADIUS = 3;

	private static ImageFeatureCalculator instance;

	public static synchronized ImageFeatureCalculator getInstance() {
		if (instance == null) {
			instance = new ImageFeatureCalculator();
		}
		return instance;
	}

	/**
	 * @return one string per feature point: up to 5 space-separated terms
	 */
	public Set<String> getFeaturePoints(ImageObjectDynaQDocument doc) {
		ImageProcessor src = doc.getProcessor();
		double scale = (double) SIZE / Math.max(src.getWidth(), src.getHeight());
		int w = Math.max(1, (int) Math.round(src.getWidth() * scale));
		int h = Math.max(1, (int) Math.round(src.getHeight() * scale));
		ImageProcessor fp = src.convertToFloat();
		fp.setInterpolationMethod(ImageProcessor.BILINEAR);
		float[] p = (float[]) fp.resize(w, h, true).getPixels();
		normalise(p);
		FloatProcessor img = new FloatProcessor(w, h, p);
		img.blurGaussian(1.0);

		float[] gx = new float[w * h], gy = new float[w * h];
		float[] a = new float[w * h], b = new float[w * h], c = new float[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * w + x;
				gx[i] = img.getf(Math.min(x + 1, w - 1), y) - img.getf(Math.max(x - 1, 0), y);
				gy[i] = img.getf(x, Math.min(y + 1, h - 1)) - img.getf(x, Math.max(y - 1, 0));
				a[i] = gx[i] * gx[i];
				b[i] = gy[i] * gy[i];
				c[i] = gx[i] * gy[i];
			}
		}
		new FloatProcessor(w, h, a).blurGaussian(1.5);
		new FloatProcessor(w, h, b).blurGaussian(1.5);
		new FloatProcessor(w, h, c).blurGaussian(1.5);
		final float[] r = new float[w * h];
		float maxR = 0;
		for (int i = 0; i < r.length; i++) {
			float tr = a[i] + b[i];
			r[i] = a[i] * b[i] - c[i] * c[i] - 0.04f * tr * tr;
			maxR = Math.max(maxR, r[i]);
		}

		List<Integer> corners = new ArrayList<Integer>();
		for (int y = HALF; y < h - HALF; y++) {
			for (int x = HALF; x < w - HALF; x++) {
				if (maxR > 0 && r[y * w + x] > 0.01f * maxR && isLocalMax(r, w, h, x, y)) {
					corners.add(y * w + x);
				}
			}
		}
		// strongest first; equal responses in raster order
		Collections.sort(corners, new Comparator<Integer>() {
			public int compare(Integer i, Integer j) {
				int cmp = Float.compare(r[j], r[i]);
				return cmp != 0 ? cmp : i.compareTo(j);
			}
		});

		Rectangle region = doc.getRegion();
		Set<String> points = new LinkedHashSet<String>();
		for (int i : corners.subList(0, Math.min(MAX_POINTS, corners.size()))) {
			int x = i % w, y = i / w;
			if (region == null || region.contains((x + 0.5) / scale, (y + 0.5) / scale)) {
				points.add(describe(p, gx, gy, w, x, y));
			}
		}
		return points;
	}

	private static void normalise(float[] p) {
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (float v : p) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		for (int i = 0; i < p.length; i++) {
			p[i] = max > min ? (p[i] - min) / (max - min) : 0;
		}
	}

	/** A tie goes to the point that comes first in raster order. */
	private static boolean isLocalMax(float[] r, int w, int h, int x, int y) {
		int i = y * w + x;
		for (int yy = Math.max(0, y - NMS_RADIUS); yy <= Math.min(h - 1, y + NMS_RADIUS); yy++) {
			for (int xx = Math.max(0, x - NMS_RADIUS); xx <= Math.min(w - 1, x + NMS_RADIUS); xx++) {
				int j = yy * w + xx;
				if (r[j] > r[i] || (r[j] == r[i] && j < i)) {
					return false;
				}
			}
		}
		return true;
	}

	private static String describe(float[] p, float[] gx, float[] gy, int w, int x, int y) {
		float[] hist = new float[16 * BINS];
		float mean = 0;
		for (int dy = -HALF; dy < HALF; dy++) {
			for (int dx = -HALF; dx < HALF; dx++) {
				int i = (y + dy) * w + x + dx;
				mean += p[i] / (4 * HALF * HALF);
				double angle = Math.atan2(gy[i], gx[i]) + Math.PI;
				int bin = Math.min(BINS - 1, (int) (angle / (2 * Math.PI) * BINS));
				int cell = (dy + HALF) / 4 * 4 + (dx + HALF) / 4;
				hist[cell * BINS + bin] += (float) Math.sqrt(gx[i] * gx[i] + gy[i] * gy[i]);
			}
		}
		unitLength(hist);
		for (int i = 0; i < hist.length; i++) {
			hist[i] = Math.min(hist[i], 0.2f);
		}
		unitLength(hist);

		// one letter per cell: its strongest orientation, or "f" if flat
		char[] cells = new char[16];
		for (int cell = 0; cell < 16; cell++) {
			int first = 0;
			for (int bin = 1; bin < BINS; bin++) {
				if (hist[cell * BINS + bin] > hist[cell * BINS + first]) {
					first = bin;
				}
			}
			cells[cell] = hist[cell * BINS + first] < 0.05f ? 'f' : (char) ('a' + first);
		}
		// one term for the whole window with its mean brightness (32 levels), which tells apart
		// points of near-identical images
		StringBuilder terms = new StringBuilder("p").append(cells).append(Math.min(31, (int) (mean * 32)));
		// one term per quadrant of 2 x 2 cells; all-flat quadrants give none
		for (int q = 0; q < 4; q++) {
			int c0 = q / 2 * 8 + q % 2 * 2;
			String term = "q" + q + cells[c0] + cells[c0 + 1] + cells[c0 + 4] + cells[c0 + 5];
			if (!term.endsWith("ffff")) {
				terms.append(' ').append(term);
			}
		}
		return terms.toString();
	}

	private static void unitLength(float[] v) {
		double sum = 0;
		for (float f : v) {
			sum += f * f;
		}
		if (sum > 0) {
			float norm = (float) Math.sqrt(sum);
			for (int i = 0; i < v.length; i++) {
				v[i] /= norm;
			}
		}
	}
}
