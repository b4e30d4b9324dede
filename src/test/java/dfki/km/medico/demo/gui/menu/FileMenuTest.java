/*
 * Drives the File menu of a freshly started platform in one test with three stages in order:
 * Configuration, Admin Interface and Quit. click runs a menu entry in the event thread with
 * invokeAndWait, so any exception thrown by the entry reaches the test as an
 * InvocationTargetException. That includes the SecurityException that the installed
 * SecurityManager raises in place of System.exit. Before each Quit click the save target is set in
 * Config, first to a path in a directory that does not exist and then to a writable file, and each
 * click records whether it exited. A Dialogs object, whose seen text is matched afterwards, runs
 * for the Quit stage.
 */
package dfki.km.medico.demo.gui.menu;

import static dfki.km.medico.demo.gui.image.ImageHandlerTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.annotation.AnnotationsMenuTest;
import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;

import org.junit.Assume;
import org.junit.Test;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.talsaRex.ui.Dialogs;
import org.talsaRex.ui.TalsaRex;

/**
 * File > Configuration opens with its three tabs; File > Admin Interface lists the annotation index
 * and re-reads it; File > Quit saves the annotations before it exits, and stays open when they
 * cannot be saved.
 */
public class FileMenuTest {

	/**
	 * Clicks every entry of the menu whose text equals item; with no match nothing happens and no
	 * error is raised.
	 */
	private static void click(final JMenu menu, final String item) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < menu.getItemCount(); i++) {
					if (menu.getItem(i).getText().equals(item)) {
						menu.getItem(i).doClick();
					}
				}
			}
		});
	}

	/**
	 * Copies the list model's elements in index order, so the shown labels can be checked with
	 * contains.
	 */
	private static List<Object> labelsOf(JList labels) {
		List<Object> all = new ArrayList<Object>();
		for (int i = 0; i < labels.getModel().getSize(); i++) {
			all.add(labels.getModel().getElementAt(i));
		}
		return all;
	}

	@Test
	public void configurationAndQuit() throws Exception {
		TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStores/"
				+ Config.getInstance().getProperty("tsConfig") + ".properties");
		new TalsaRex("file menu", Config.getInstance()).setClosingBehaviour(false);
		JMenu file = TalsaRex.getMainFrame().getJMenuBar().getMenu(0);

		click(file, "Configuration");
		// The Configuration frame is the first plugin frame of perspective 0, and at this point
		// the only one, since Admin Interface raises the count to 2.
		JInternalFrame frame = TalsaRex.getPerspectivePluginFrames(0).get(0);
		assertEquals("Configuration", frame.getTitle());
		JTabbedPane tabs = search(frame, JTabbedPane.class, null);
		// Titles are joined in tab order, so both the names and their order are checked.
		assertEquals("[Language, Search, BodyRegion]", "[" + tabs.getTitleAt(0) + ", " + tabs.getTitleAt(1) + ", " + tabs.getTitleAt(2) + "]");
		assertEquals(3, tabs.getTabCount());

		// The fma list is created before Admin Interface opens, so the index can show the
		// concepts' labels such as "heart".
		UriResolver.getInstance().createSaytInstance("fma");
		click(file, "Admin Interface");
		assertEquals(2, TalsaRex.getPerspectivePluginFrames(0).size());
		assertTrue(TalsaRex.getPerspectivePluginFrames(0).toString().contains("title=Admin Interface"));
		// the admin panel lists the annotation index, and its button re-reads the index from the store
		JInternalFrame admin = search(TalsaRex.getMainFrame(), JInternalFrame.class, "Admin Interface");
		JList labels = search(admin, JList.class, null);
		// Before the update, "kidney" is absent and "heart" is present.
		assertTrue(!labelsOf(labels).contains("kidney") && labelsOf(labels).contains("heart"));
		// A kidney annotation added straight to the store's model; the list shows it only after
		// the button re-reads the store.
		TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations").getModel().addStatement(new URIImpl("http://test.example/roi"),
				ImageAnnotation.ANATOMICALANNOTATION, new URIImpl("http://sig.biostr.washington.edu/fma3.0#Kidney"));
		// The button's doClick is passed as the Runnable through a method reference.
		EventQueue.invokeAndWait(search(admin, AbstractButton.class, "Update annotation index")::doClick);
		assertTrue(labelsOf(labels).contains("kidney"));

		// A writable target in a fresh temporary directory; its sibling "missing" directory is
		// never created, so saving there fails.
		File saved = new File(Files.createTempDirectory("quit").toFile(), "annotations.rdf");
		Model annotations = TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations").getModel();
		// A marker statement whose literal must appear in the saved file.
		annotations.addStatement(new URIImpl("http://test.example/image"), new URIImpl("http://test.example/quit"), "saved at quit");
		try {
			// Permits everything except exit, which throws so that the Quit click returns through
			// invokeAndWait instead of ending the JVM.
			System.setSecurityManager(new SecurityManager() {
				public void checkPermission(Permission permission) {
				}

				public void checkExit(int status) {
					throw new SecurityException("exit " + status);
				}
			});
		} catch (UnsupportedOperationException e) {
			// On a JDK where setSecurityManager throws UnsupportedOperationException, the test is
			// skipped rather than failed.
			Assume.assumeNoException("this JDK cannot trap System.exit", e);
		}
		Dialogs dialogs = new Dialogs(null);
		// a file that cannot be written keeps the program open; the writable one is saved, then it exits
		List<String> exits = new ArrayList<String>();
		try {
			// The failing target comes first, then the writable one; each round sets the save path
			// in Config before clicking Quit.
			for (File target : new File[] { new File(saved.getParentFile(), "missing/annotations.rdf"), saved }) {
				Config.getInstance().setProperty("localTripleStoreFile", target.getPath());
				try {
					click(file, "Quit");
					// Reached only when Quit returned without trying to exit.
					exits.add("no exit");
				} catch (InvocationTargetException e) {
					// The SecurityException's message, for example "exit 0" for a normal exit.
					exits.add(e.getCause().getMessage());
				}
			}
		} finally {
			// Removes the security manager and interrupts the Dialogs object whether or not a
			// click failed.
			System.setSecurityManager(null);
			dialogs.interrupt();
		}
		assertEquals("[no exit, exit 0]", exits.toString());
		// The seen messages must contain the save error naming the missing path before the success
		// message; (?s) lets .* span line breaks.
		assertTrue(dialogs.seen.toString(), dialogs.seen.toString().matches("(?s).*Error: Could not save the annotations to \\S*missing.*Done saving annotations!.*"));
		// After saving, AnnotationsMenuTest.isOpen must report the saved file as not open.
		assertTrue(!AnnotationsMenuTest.isOpen(saved));
		String rdf = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		assertTrue(rdf.contains("saved at quit"));
		// Both the marker and the heart annotation already in the store are written to the file.
		assertTrue(rdf.contains("http://sig.biostr.washington.edu/fma3.0#Heart"));
		TalsaRex.getMainFrame().dispose();
	}
}
