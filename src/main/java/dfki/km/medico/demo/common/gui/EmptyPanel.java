package dfki.km.medico.demo.common.gui;

import javax.swing.JPanel;

/**
 * Used as View, so that TalsaRex displays an empty/generic window, which we just fill with the panels we have.
 */
public class EmptyPanel extends JPanel {

	/**
	 * A fixed serial version keeps serialized instances readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 7872012486061332454L;

}
