/*
 * Swing panel subclass with no members besides its serialization identifier.
 */
package dfki.km.medico.demo.common.gui;

import javax.swing.JPanel;

public class RadSemImagePanel extends JPanel {

	private static final long serialVersionUID = 816554292475735467L;

}
