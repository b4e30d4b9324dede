/*
 * Runs the platform twice against a temporary copy of the plugins directory. The first run sets
 * the main window bounds, adds and selects a second perspective, opens the Runnables view at fixed
 * bounds, and closes the window with a WINDOW_CLOSING event; that close must write
 * config/kafkaPluginPersistence.conf under the temporary base. The second run reads that file
 * back, and the assertions compare tabs, selection, the single restored view and both sets of
 * bounds. The finally block puts back the previous base directory and disposes the frame.
 */
package org.talsaRex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.talsaRex.core.TalsaRexConstants;
import org.talsaRex.ui.views.ShowRunnablesView;

/**
 * The window layout written when the platform closes (kafkaPluginPersistence.conf) is restored at
 * the next start: window bounds, perspectives, the selected one, and the plugin views with their bounds.
 */
public class PlatformLayoutPersistenceTest {

	@Test
	public void layoutSavedOnCloseIsRestoredAtNextStart() throws Exception {
		File base = Files.createTempDirectory("platform").toFile();
		FileUtils.copyDirectory(new File("src/main/resources/plugins"), new File(base, "plugins"));
		// setKafkaBaseDirectory returns the previous value, and oldBase keeps it so finally can
		// restore it; the layout file therefore lands in the temporary directory, not in the
		// working tree.
		String oldBase = TalsaRexConstants.setKafkaBaseDirectory(base.getPath());
		try {
			TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStores/"
					+ Config.getInstance().getProperty("tsConfig") + ".properties");
			final TalsaRex platform = new TalsaRex("first start", Config.getInstance());
			platform.setClosingBehaviour(false);
			final Rectangle mainBounds = new Rectangle(30, 40, 700, 500);
			// the window system's late report of the first placement would undo the move
			Robot robot = new Robot();
			robot.waitForIdle();
			TalsaRex.m_MainFrame.setBounds(mainBounds);
			robot.waitForIdle();
			final String viewDir = new File(base, "plugins/views/Platform/Runnables").getPath();
			// The perspective change, the view and the closing event all run on the event thread,
			// and invokeAndWait returns only after the close handler has run, so the file check
			// below already sees the written layout.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					try {
						TalsaRex.m_PlatformTabbedPane.setSelectedComponent(platform.createPerspective("second"));
						TalsaRex.showView(viewDir, null).setBounds(10, 20, 300, 200);
						// the window's close button
						TalsaRex.m_MainFrame.dispatchEvent(new WindowEvent(TalsaRex.m_MainFrame, WindowEvent.WINDOW_CLOSING));
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
			assertTrue(new File(base, "config/kafkaPluginPersistence.conf").isFile());

			new TalsaRex("second start", Config.getInstance()).setClosingBehaviour(false);

			assertEquals(2, TalsaRex.m_PlatformTabbedPane.getTabCount());
			assertEquals("second", TalsaRex.m_PlatformTabbedPane.getTitleAt(1));
			assertEquals(1, TalsaRex.m_PlatformTabbedPane.getSelectedIndex());
			JInternalFrame[] frames = ((JDesktopPane) TalsaRex.m_PlatformTabbedPane.getComponentAt(1)).getAllFrames();
			assertEquals(1, frames.length);
			assertTrue(frames[0].getContentPane() instanceof ShowRunnablesView);
			assertEquals(new Rectangle(10, 20, 300, 200), frames[0].getBounds());
			assertEquals(mainBounds, TalsaRex.m_MainFrame.getBounds());
		} finally {
			TalsaRexConstants.setKafkaBaseDirectory(oldBase);
			if (TalsaRex.m_MainFrame != null) {
				TalsaRex.m_MainFrame.dispose();
			}
		}
	}
}
