/* Stand-in for the icon archive de.dfki.km.explanation.icon.archive (not served by any registry): icons by file name. */
package de.dfki.km.explanation.icon.archive;

import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Looks an icon up under icons/explanation/ on the classpath, then under
 * src/main/resources/icons/explanation/ in the working directory.
 */
public final class IconArchive {

	private IconArchive() {
	}

	/**
	 * @return the icon, or null if it is found in neither place
	 */
	public static ImageIcon getIcon(String file) {
		URL url = IconArchive.class.getResource("/icons/explanation/" + file);
		if (url != null)
			return new ImageIcon(url);
		File path = new File("src/main/resources/icons/explanation/" + file);
		return path.isFile() ? new ImageIcon(path.getPath()) : null;
	}
}
