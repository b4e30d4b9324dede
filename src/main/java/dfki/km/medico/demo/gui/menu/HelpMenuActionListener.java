/*
 * Handles the Help menu commands. About shows a modal dialog, Documentation opens a fixed page
 * through the Browser singleton, and Version shows text read from a "version" file plus an
 * optional "revision" file. Any other command produces a dialog naming it.
 */
package dfki.km.medico.demo.gui.menu;

import de.dfki.inquisition.file.FileUtils;

import dfki.km.medico.demo.gui.management.Browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.talsaRex.core.TalsaRexConstants;
import org.talsaRex.ui.AboutScreen;
import org.talsaRex.ui.TalsaRex;

/**
 * {@link ActionListener} for Help menu. <br>
 * <br>
 * 
 */
public class HelpMenuActionListener implements ActionListener {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		String strActionCommand = e.getActionCommand();
		if (strActionCommand.equals("about")) {
			showAboutDialog();
		} else if (strActionCommand.equals("version")) {
			showVersionDialog();
		} else if (strActionCommand.equals("documentation")) {
			showDocumentationDialog();
		} else {
			JOptionPane
					.showMessageDialog(null, "No command implemented for "
							+ strActionCommand);
		}
	}

	/**
	 * Shows the About dialog.
	 */
	private void showAboutDialog() {
		// The dialog is modal and owned by the main frame, so setVisible blocks until the user
		// closes it.
		JDialog dialog = new AboutScreen(TalsaRex.m_MainFrame, "About", true);
		dialog.setVisible(true);
	}
	
	private void showDocumentationDialog() {
		// Browser uses the configured "browser" command if one is set, and otherwise the system
		// default browser.
		Browser.getInstance().browse(
				"http://builds.example/hudson/job/RadSem/site/documentation.html");
	}

	/**
	 * Shows the Version dialog.
	 */
	private void showVersionDialog() {
		try {
			
			// The version file is required; if reading it throws, the catch below handles it and
			// no dialog appears.
			String strVersionFile = FileUtils.file2String(TalsaRexConstants.addKafkaBaseDir2RelativePath("version"));
			
			String strRevision = "";
			
			// The revision file is optional, and when it is missing the revision text stays empty.
			File revisionFile = new File(TalsaRexConstants.addKafkaBaseDir2RelativePath("revision"));
			if(revisionFile.exists()) {
				// With text "r1\nabc", indexOf gives 2, so the substring starts at 3 and yields
				// "abc"; with no newline, indexOf gives -1 and the whole text is kept.
				strRevision = FileUtils.file2String(revisionFile.getAbsolutePath());
				
				// drop the first line
				strRevision = strRevision.substring(strRevision.indexOf("\n") + 1, strRevision.length());
			}
			
			// The "<html>" prefix makes Swing render the message as HTML, so the bold heading and
			// line breaks take effect.
			JOptionPane.showMessageDialog(null, "<html><b>Application version info:</b><br><br>" + strVersionFile + "\n" + strRevision,
					"Version", JOptionPane.INFORMATION_MESSAGE);
			
		} catch (Exception e) {
			// Any failure while reading the files ends here with only a stack trace, and the user
			// sees no dialog.
			e.printStackTrace();			
		}

	}
	

}
