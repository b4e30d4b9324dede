/*
 * Handles the CBIR menu commands. "buildIndex" opens a SiftIndex panel, and "deleteIndex" asks the
 * Lucene service plugin to reset its default index. Outcomes and failures go to the class logger,
 * and the user sees a dialog only after a successful delete.
 */
package dfki.km.medico.demo.gui.menu;

import dfki.km.medico.contentsearch.siftindex.SiftIndex;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * {@link ActionListener} for CBIR menu. <br>
 * <br>
 * {@link ActionListener} for event <br>
 * "CBIR > Create Feature Index" <br>
 * "CBIR > Delete Feature Index" <br>
 * <br>
 * 
 */
public class CBIRMenuActionListener implements ActionListener {

	private static final Logger logger = Logger.getLogger(CBIRMenuActionListener.class.getCanonicalName());
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		String strActionCommand = e.getActionCommand();
		if (strActionCommand.equals("buildIndex")) {
			TalsaRexPanelWrapper.wrap(new SiftIndex(), "SIFT Index");
		} else if (strActionCommand.equals("deleteIndex")) {
		    try {
		    	// resetDefaultIndex reports success as a boolean; a false result is only logged at
		    	// debug level and the user gets no dialog.
		    	if(Setup.getInstance().getLuceneServicePlugin().resetDefaultIndex()){
		    		logger.debug("Index deleted");
			        JOptionPane.showMessageDialog(null, "Index Deleted", "Information",
			                JOptionPane.ERROR_MESSAGE);
		    	} else {
		    		logger.debug("Index was not deleted");
		    	}
		    } catch (Exception e1) {
		    	// Any exception during the reset is logged here and not shown to the user.
		    	logger.error("Index could not be deleted", e1);
		    }
		} else {
			// Any command other than the two above is logged as an error instead of being ignored
			// silently.
			logger.error("The action command '" + strActionCommand + "' is not implemented in CBIRMenuActionListener!");
		}
    }
}
