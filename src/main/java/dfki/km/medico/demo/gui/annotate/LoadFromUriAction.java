/*
 * Asks for a URI and passes it to ImageHandler.getHandler; a cancelled dialog, which yields null,
 * shows a message instead.
 */
package dfki.km.medico.demo.gui.annotate;

import dfki.km.medico.demo.gui.image.ImageHandler;

import javax.swing.JOptionPane;

public class LoadFromUriAction {
	
	
	public LoadFromUriAction() {
		String uri = JOptionPane.showInputDialog("Please input a URI for loading!");
		
		if(uri == null) {
			JOptionPane.showMessageDialog(null, "Please specify a valid URI");
		} else {
			ImageHandler.getHandler(uri);
		}		
	}
}
