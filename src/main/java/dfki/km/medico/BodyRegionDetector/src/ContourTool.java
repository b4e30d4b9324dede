package dfki.km.medico.BodyRegionDetector.src;

/**
 * Contour helpers of the body region detector.
 */
public class ContourTool {

	/** One point of a contour, in image pixels. */
	public static class Node {
		private final int x;
		private final int y;

		public Node(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}
	}
}
