package dfki.km.medico.common.filesystem;

import java.io.File;

public class FileNameUtils {

	/** Paths up to this length are left as they are. */
	public static final int MAX_LENGTH = 50;

	/**
	 * Shortens a long path for display by replacing its middle directories with "...", e.g.
	 * "/home/user/data/.../series1/image.lml". The file name is always kept.
	 */
	public static String abbreviateFilename(String filename) {
		if (filename.length() <= MAX_LENGTH) {
			return filename;
		}
		int start = filename.indexOf(File.separatorChar, 1);
		int end = filename.lastIndexOf(File.separatorChar);
		if (start < 0 || end <= start) {
			return filename;
		}
		// keep directories from the right while the result stays within the limit
		int keepFrom = end;
		int previous = filename.lastIndexOf(File.separatorChar, keepFrom - 1);
		while (previous > start
				&& start + 4 + filename.length() - previous <= MAX_LENGTH) {
			keepFrom = previous;
			previous = filename.lastIndexOf(File.separatorChar, keepFrom - 1);
		}
		return filename.substring(0, start + 1) + "..." + filename.substring(keepFrom);
	}
}
