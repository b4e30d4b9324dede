package dfki.km.medico.demo.gui.menu;

import com.siemens.scr.ids.gui.AdminPanel;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.common.config.MedicoConfigComponent;
import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.demo.gui.annotate.LoadFile;
import dfki.km.medico.demo.gui.annotate.LoadFromUriAction;
import dfki.km.medico.demo.gui.webdavbrowser.WebdavBrowserComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.ontoware.rdf2go.exception.ModelRuntimeException;
import org.ontoware.rdf2go.exception.SyntaxNotSupportedException;
import org.ontoware.rdf2go.model.Syntax;

/**
 * {@link ActionListener} for File menu.
 * 
 * <br>
 * 
 */
public class FileMenuActionListener implements ActionListener {
	@Override
	public void actionPerformed(final ActionEvent e) {
		String strActionCommand = e.getActionCommand();
		
    	// The load actions are only constructed here; their effect comes from their constructors.
    	// Unknown commands are ignored.
    	if (strActionCommand.equals("openLocalFile")) {
    		new LoadFile();
    	} else if (strActionCommand.equals("openWebDAV")) {
    		WebdavBrowserComponent webdavBrowser = new WebdavBrowserComponent();
    		if (webdavBrowser.getComponentCount() > 0) TalsaRexPanelWrapper.wrap(webdavBrowser, "WebDAV");
    	} else if (strActionCommand.equals("openUri")) {
    		new LoadFromUriAction();
		} else if (strActionCommand.equals("configuration")) {
			TalsaRexPanelWrapper.wrap(new MedicoConfigComponent(), "Configuration");
		} else if (strActionCommand.equals("admin")) {
			TalsaRexPanelWrapper.wrap(new AdminPanel(), "Admin Interface");
		} else if (strActionCommand.equals("quit")) {
			// The save is always attempted first, and the program exits only once it succeeded.
			// Because the dialog telling the outcome is modal, the exit waits until the user
			// dismisses it.
			if (saveAnnotations()) {
				System.exit(0);
			}
		}
    }

	/**
	 * Writes the annotation store as RDF/XML to the configured local triple store file, and tells
	 * the user whether that worked.
	 *
	 * @return true if the file was written
	 */
	private boolean saveAnnotations() {
		boolean saved = false;
		try (FileWriter writer = new FileWriter(Config.getInstance().getProperty("localTripleStoreFile"))) {
			// Writes the whole "ImageAnnotations" model set as RDF/XML to the file named by the
			// "localTripleStoreFile" property. AnnotationsMenuActionListener does the same.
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
			JOptionPane.showMessageDialog(null, "Could not save the annotations to "
					+ Config.getInstance().getProperty("localTripleStoreFile") + "!", "Error", JOptionPane.ERROR_MESSAGE);
		}
		return saved;
	}

}
