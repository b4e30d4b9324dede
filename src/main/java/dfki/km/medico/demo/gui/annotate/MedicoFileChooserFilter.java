/*
 * File chooser filter that accepts every directory, so the user can move through folders, and any
 * file whose name ends, ignoring letter case, with one of the listed extensions.
 */
package dfki.km.medico.demo.gui.annotate;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and the files the image viewers can open (see ImageHandler).
 */
public class MedicoFileChooserFilter extends FileFilter {

	private static final String[] EXTENSIONS = { ".dcm", ".ima", ".img", ".png", ".gif", ".jpg",
			".jpeg", ".pdf", ".swf" };

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		// Lowercased so that names such as SCAN.DCM or photo.JPG match the lowercase extensions.
		String name = f.getName().toLowerCase();
		for (String extension : EXTENSIONS) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "Images and documents (DICOM, IMG, PNG, GIF, JPEG, PDF, SWF)";
	}
}
