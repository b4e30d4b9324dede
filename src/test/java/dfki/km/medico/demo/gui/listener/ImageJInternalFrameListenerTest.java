/*
 * Starts its own platform, independent of ViewerTestBase, then in the event thread opens a
 * temporary file of unknown type through ImageHandler.getHandler, closes the viewer frame, and
 * opens a second file. After each step it checks two pieces of shared state: Setup's current
 * curve, which follows the opened resource, and Windows' current image handler. Closing the frame
 * must clear both before the second open takes the new URI. The main frame is disposed in finally,
 * so a failing assertion still shuts the platform down.
 */
package dfki.km.medico.demo.gui.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.image.ImageHandler;
import dfki.km.medico.demo.gui.management.Windows;

import java.awt.EventQueue;
import java.io.File;

import org.junit.Test;
import org.talsaRex.ui.TalsaRex;

/**
 * Closing an image viewer's frame clears the current image, so the next file can be opened.
 */
public class ImageJInternalFrameListenerTest {

	@Test
	public void closingTheViewerLetsTheNextFileOpen() throws Exception {
		TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStores/"
				+ Config.getInstance().getProperty("tsConfig") + ".properties");
		TalsaRex platform = new TalsaRex("test", Config.getInstance());
		platform.setClosingBehaviour(false);
		try {
			// Temporary files with an extension no viewer knows, so opening them raises no prompt
			// that could block invokeAndWait.
			final MedicoResource first = new MedicoResource(File.createTempFile("first", ".unknown"));
			final MedicoResource second = new MedicoResource(File.createTempFile("second", ".unknown"));
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					ImageHandler.getHandler(first.getRDF2GoURI());
				}
			});
			// Opening sets Setup's curve to the opened file's resource.
			assertEquals(first.getRDF2GoURI(), Setup.getInstance().getCurve().getRDF2GoURI());
			assertNotNull(Windows.getInstance().getCurrentImagehandler());

			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					try {
						Windows.getInstance().getCurrentImagehandler().setClosed(true);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
			assertNull(Setup.getInstance().getCurve());
			assertNull(Windows.getInstance().getCurrentImagehandler());

			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					ImageHandler.getHandler(second.getRDF2GoURI());
				}
			});
			// The curve now follows the second file, so the cleared state allowed the next open.
			assertEquals(second.getRDF2GoURI(), Setup.getInstance().getCurve().getRDF2GoURI());
		} finally {
			TalsaRex.m_MainFrame.dispose();
		}
	}
}
