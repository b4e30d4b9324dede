/* Stand-in for the icon archive de.dfki.km.explanation.icon.archive (not served by any registry): icons by file name. */
package de.dfki.km.explanation.icon.archive;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * Looks an icon up under src/main/resources/icons/explanation/ in the working directory, where
 * the program reads its other files.
 */
public final class IconArchive {

	private IconArchive() {
	}

	/**
	 * @return the icon, or null if there is no such file
	 */
	public static ImageIcon getIcon(String file) {
		File path = new File("src/main/resources/icons/explanation/" + file);
		return path.isFile() ? new ImageIcon(path.getPath()) : null;
	}
}
