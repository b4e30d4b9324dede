/*
 * Places a given Swing panel in a TalsaRex internal frame: it shows the EmptyPanel view, makes the
 * frame resizable, closable and maximizable, and puts the panel at the center of a border layout
 * under the given title.
 */
package dfki.km.medico.demo.common.gui;

import dfki.km.medico.demo.gui.annotate.LoadFromUriAction;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.talsaRex.ui.TalsaRex;
import org.talsaRex.ui.RCPInternalFrame;

public class TalsaRexPanelWrapper {
	
	private static final Logger logger = Logger.getLogger(LoadFromUriAction.class.getSimpleName());
	
	
	public static RCPInternalFrame wrap(JPanel panel, String windowTitle) {
		RCPInternalFrame frame = null;
		try {
			frame = TalsaRex.showView("plugins/views/HiddenPlugins/EmptyPanel", null);
			frame.setResizable(true);
			frame.setIconifiable(true);
			frame.setClosable(true);
			frame.setMaximizable(true);
			frame.setOpaque(true);
			frame.setLayout(new BorderLayout());
			frame.add(panel, BorderLayout.CENTER);
			frame.setTitle(windowTitle);
		} catch (Exception e) {
			logger.error("Could not open TalsaRex window for new JInternalFrame with title "+ windowTitle);
			e.printStackTrace();
		}
		// Null if showView throws; if a later step throws, the partly set up frame is returned.
		return frame;
	}
}
