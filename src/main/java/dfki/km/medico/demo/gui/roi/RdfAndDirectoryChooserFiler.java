/*
 * File chooser filter that accepts directories and files ending in .rdf or .owl. Names are
 * compared in lower case, so FILE.OWL also matches.
 */
package dfki.km.medico.demo.gui.roi;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and RDF/XML files (*.rdf, *.owl).
 */
public class RdfAndDirectoryChooserFiler extends FileFilter {

	@Override
	public boolean accept(File f) {
		String name = f.getName().toLowerCase();
		return f.isDirectory() || name.endsWith(".rdf") || name.endsWith(".owl");
	}

	@Override
	public String getDescription() {
		return "RDF/XML files (*.rdf, *.owl) and directories";
	}
}
