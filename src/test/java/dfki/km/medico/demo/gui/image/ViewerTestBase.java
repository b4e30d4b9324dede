package dfki.km.medico.demo.gui.image;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.gui.management.Windows;

import java.awt.EventQueue;

import javax.swing.JInternalFrame;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.talsaRex.ui.TalsaRex;

/**
 * The platform the viewer tests drive: started once for a test class, with the viewer a test
 * opened closed after it.
 */
public abstract class ViewerTestBase {

	@BeforeClass
	public static void startPlatform() throws Exception {
		TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStores/"
				+ Config.getInstance().getProperty("tsConfig") + ".properties");
		// start with no annotations, so the sample regions don't count
		Config.getInstance().setProperty("localTripleStoreFile", "target/no-annotations.rdf");
		new TalsaRex("test", Config.getInstance()).setClosingBehaviour(false);
		// the lists the start loads, which give the concepts' labels
		UriResolver.getInstance().createSaytInstance("disease");
		UriResolver.getInstance().createSaytInstance("fma");
	}

	@AfterClass
	public static void stopPlatform() {
		TalsaRex.m_MainFrame.dispose();
	}

	/** Closes the viewer's frame, as the user does before opening the next file. */
	@After
	public void close() throws Exception {
		if (Windows.getInstance().getCurrentImagehandler() != null) {
			close(Windows.getInstance().getCurrentImagehandler());
		}
	}

	public static void close(final JInternalFrame frame) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				try {
					frame.setClosed(true);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
