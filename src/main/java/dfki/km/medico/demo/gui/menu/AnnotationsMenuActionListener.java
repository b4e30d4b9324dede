/*
 * Handles the Annotations menu commands. The two import commands open their dialogs wrapped as
 * platform panels. Save writes the whole "ImageAnnotations" model set as RDF/XML to the file named
 * by the "localTripleStoreFile" property and reports the result in a dialog. Export lets the user
 * pick a file and saves that connection's model there, with namespace prefixes added. Unrecognized
 * commands fall through silently.
 */
package dfki.km.medico.demo.gui.menu;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.tsa.ModelUtils;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.demo.gui.annotate.BatchImportDialog;
import dfki.km.medico.demo.gui.annotate.RdfImportDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.ontoware.rdf2go.exception.ModelRuntimeException;
import org.ontoware.rdf2go.exception.SyntaxNotSupportedException;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Syntax;

/**
 * {@link ActionListener} for Annotations menu.
 * 
 * <br>
 * 
 */
public class AnnotationsMenuActionListener implements ActionListener {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		String strActionCommand = e.getActionCommand();

		if (strActionCommand.equals("importLml")) {
			TalsaRexPanelWrapper.wrap(new BatchImportDialog(), "Batch Import");
		} else if (strActionCommand.equals("importRdf")) {
			TalsaRexPanelWrapper.wrap(new RdfImportDialog(), "RDF Import");
		} else if (strActionCommand.equals("exportAnnotations")) {
			exportAnnotations();
		} else if (strActionCommand.equals("saveAnnotations")) {
			saveAnnotations();
		}
	}

	/**
	 * Writes the annotation store as RDF/XML to the configured local triple store file, and tells
	 * the user whether that worked.
	 */
	private void saveAnnotations() {
		// The flag becomes true only after both the write and the flush succeed, so any caught
		// exception leaves it false and leads to the error dialog below.
		boolean saved = false;
		// Try-with-resources closes the writer even when writing fails; a FileWriter opened this
		// way replaces any existing file content.
		try (FileWriter writer = new FileWriter(Config.getInstance().getProperty("localTripleStoreFile"))) {
			// This writes the full model set of the connection, unlike export, which uses only
			// getModel().
			TripleStoreConnectionManager
					.getInstance()
					.getConnectionByName("ImageAnnotations")
					.getModelSet()
					.writeTo(writer, Syntax.RdfXml);
			writer.flush();
			saved = true;

		} catch (SyntaxNotSupportedException e1) {

			e1.printStackTrace();
		} catch (ModelRuntimeException e1) {

			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		}
		if (saved) {
			JOptionPane.showMessageDialog(null, "Done saving annotations!");
		} else {
			// The path is read from the configuration again, so the message names the same file
			// the writer tried to open.
			JOptionPane.showMessageDialog(null, "Could not save the annotations to "
					+ Config.getInstance().getProperty("localTripleStoreFile") + "!", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Save annotation data to a user-defined file.
	 */
	private void exportAnnotations() {
		// The chooser starts in an "rdf" folder directly under the filesystem root, for example
		// "/rdf" on Unix.
		String filename = File.separator + "rdf";
		JFileChooser fc = new JFileChooser(new File(filename));
		// The dialog's return value is ignored; only whether a file ends up selected decides what
		// happens next.
		fc.showSaveDialog(null);
		File selFile = fc.getSelectedFile();
		if (selFile != null) {
			Model model = TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations").getModel();
			// Namespace prefixes come from a properties file at a path relative to the working
			// directory, and are added before saving so the output can use them.
			ModelUtils.addNamespaces(model, "src/main/resources/config/sparql-compressor.properties");
			ModelUtils.saveModel(model, selFile);
		} else {
			// Reached when no file was chosen in the dialog.
			JOptionPane.showMessageDialog(null, 
				"Please select a valid file name for export!");
		} 
	}

	
}
