/*
 * Builds the "File" menu with six items: open local file, WebDAV, URI, admin interface,
 * configuration and quit. They appear in the order they are added, and all share one
 * FileMenuActionListener, which dispatches by action command.
 */
package dfki.km.medico.demo.gui.menu;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The "File" menu.
 * 
 * 
 */
public class FileMenu extends JMenu {
	/**
	 * SerialVersionUID.
	 */
	private static final long serialVersionUID = 3139289945804371071L;

	// *** Constructors. *** //

	/**
	 * Constructor.
	 */
	public FileMenu() {
		super("File");

		// Using one listener instance means every command string below must match a branch in
		// FileMenuActionListener.actionPerformed.
		ActionListener fileMenuActionListener = new FileMenuActionListener();

		// This command constructs a LoadFile; when the platform later reports a frame opened for a
		// LoadFile panel, RCPGlobalMessageListenerImage closes that frame immediately.
		JMenuItem openLocalFile = new JMenuItem("Open local file");
		openLocalFile.setActionCommand("openLocalFile");
		openLocalFile.addActionListener(fileMenuActionListener);
		this.add(openLocalFile);

		// The WebDAV browser is shown only if it built at least one child component.
		JMenuItem openWebDAV = new JMenuItem("Open WebDAV");
		openWebDAV.setActionCommand("openWebDAV");
		openWebDAV.addActionListener(fileMenuActionListener);
		this.add(openWebDAV);
		
		JMenuItem openUri = new JMenuItem("Open URI");
		openUri.setActionCommand("openUri");
		openUri.addActionListener(fileMenuActionListener);
		this.add(openUri);

		JMenuItem admin = new JMenuItem("Admin Interface");
		admin.setActionCommand("admin");
		admin.addActionListener(fileMenuActionListener);
		this.add(admin);
		
		JMenuItem configuration = new JMenuItem("Configuration");
		configuration.setActionCommand("configuration");
		configuration.addActionListener(fileMenuActionListener);
		this.add(configuration);
		
		JMenuItem quitItem = new JMenuItem("Quit");
		quitItem.setActionCommand("quit");
		// Quit is handled in FileMenuActionListener
		// (save RDF, then, once it is saved, call System.exit(0))
		quitItem.addActionListener(fileMenuActionListener);
		this.add(quitItem);

	}

}
