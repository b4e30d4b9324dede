/*
 * File chooser filter that accepts directories and files whose names end with .lml in any letter
 * case, for picking LML annotation files.
 */
package dfki.km.medico.demo.gui.roi;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and LML annotation files (*.lml).
 */
public class LmlAndDirectoryChooserFiler extends FileFilter {

	@Override
	public boolean accept(File f) {
		String name = f.getName().toLowerCase();
		return f.isDirectory() || name.endsWith(".lml");
	}

	@Override
	public String getDescription() {
		return "LML annotation files (*.lml) and directories";
	}
}
