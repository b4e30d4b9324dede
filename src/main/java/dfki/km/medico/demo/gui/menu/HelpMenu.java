/*
 * Builds the "Help" menu with About, Documentation and Version items, all handled by one shared
 * HelpMenuActionListener through their action commands.
 */
package dfki.km.medico.demo.gui.menu;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Help menu.
 * 
 */
public class HelpMenu extends JMenu {
	/**
	 * SerialVersionUID.
	 */
	private static final long serialVersionUID = 4916078569088283309L;

	// *** Constructors. *** //

	/**
	 * Constructor.
	 */
	public HelpMenu() {
		super("Help");

		// The strings "about", "documentation" and "version" set below must match those checked in
		// HelpMenuActionListener.
		ActionListener helpMenuActionListener = new HelpMenuActionListener();

		JMenuItem about = new JMenuItem("About");
		about.setActionCommand("about");
		about.addActionListener(helpMenuActionListener);
		this.add(about);
		
		JMenuItem documentation = new JMenuItem("Documentation");
		documentation.setActionCommand("documentation");
		documentation.addActionListener(helpMenuActionListener);
		this.add(documentation);
		
		JMenuItem version = new JMenuItem("Version");
		version.setActionCommand("version");
		version.addActionListener(helpMenuActionListener);
		this.add(version);
	}

}
