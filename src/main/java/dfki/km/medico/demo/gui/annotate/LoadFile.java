package dfki.km.medico.demo.gui.annotate;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.image.ImageHandler;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class LoadFile extends JPanel {
  
	private static final long serialVersionUID = -445444494709096510L;

	public LoadFile() {

		// show file dialog in the default directory specified in the config file		
		JFileChooser fc; 
		
		boolean bShowDialog = true; 
		// first check, if we really must load any image
		if ( Setup.getInstance().getCurve() != null ) {
			// something is already loaded, so no other image may be opened
			JOptionPane.showMessageDialog(null, "Please close the current opened image before opening a new one.", "Information", JOptionPane.ERROR_MESSAGE  ); 
			bShowDialog = false; 
		}
		
		if ( bShowDialog) {
			if ( new File(Config.getInstance().getProperty("defaultImageDirectory")).exists()) {
				fc = new JFileChooser(new File(Config.getInstance().getProperty("defaultImageDirectory")));
			} else {
				// if the directory as stored in the Config file does not 
				// exist on the local system, we take as fallback to open the sampleData folder ... should rarely happen anyways :-)
				fc = new JFileChooser(new File(System.getProperty("user.dir")+System.getProperty("file.separator")+"src/main/resources/sampleData"));
			}
			fc.addChoosableFileFilter(new MedicoFileChooserFilter()); 
			fc.showOpenDialog(null);

			// load selected file
			File selFile = fc.getSelectedFile(); 
			// Nothing is loaded when no file was chosen.
			if (selFile != null) {
				// The file is handed to ImageHandler as its RDF2Go URI.
				ImageHandler.getHandler(new MedicoResource(selFile).getRDF2GoURI());
			}
		}
	}
}
