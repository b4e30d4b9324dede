/*
 * Builds the "CBIR" menu with items for creating and deleting the feature index, both routed
 * through one CBIRMenuActionListener by action command.
 */
package dfki.km.medico.demo.gui.menu;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Menu (part) for CBIR-related actions.
 * 
 * 
 */
public class CBIRMenu extends JMenu {
	/**
	 * SerialVersionUID.
	 */
	private static final long serialVersionUID = 8951057531141607734L;

	// *** Constructors. *** //

	/**
	 * Constructor.
	 */
	public CBIRMenu() {
		super("CBIR");

		// The commands "buildIndex" and "deleteIndex" set below are the exact strings
		// CBIRMenuActionListener compares against.
		ActionListener cbirMenuActionListener = new CBIRMenuActionListener();

		JMenuItem build = new JMenuItem("Create Feature Index");
		build.setActionCommand("buildIndex");
		build.addActionListener(cbirMenuActionListener);
		this.add(build);

		JMenuItem delete = new JMenuItem("Delete Feature Index");
		delete.setActionCommand("deleteIndex");
		delete.addActionListener(cbirMenuActionListener);
		this.add(delete);

	}

}
