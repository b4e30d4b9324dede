/*
 * Builds the feature index over the sample images before each test, checks that a region search on
 * each of three indexed samples ranks that sample first, and deletes the index through the CBIR
 * menu listener. Setup waits on the index progress bar and requires its label to read Finished...
 * once the wait ends. A helper thread disposes any showing dialog while the delete action runs, so
 * the message it opens does not block the test.
 */
package org.dynaq.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.contentsearch.siftindex.SiftIndex;
import dfki.km.medico.demo.gui.menu.CBIRMenuActionListener;
import dfki.km.medico.retrieval.SIFTRetrieval;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

import org.junit.Before;
import org.junit.Test;

/** CBIR > Create Feature Index, the CBIR search on a region, CBIR > Delete Feature Index. */
public class FeatureIndexTest {

	private final String[] images = { "Chest/CT_1.dcm", "Chest/CT_2.dcm", "Hand/4_JAKLSA.dcm" };

	@Before
	public void createFeatureIndex() throws Exception {
		TripleStoreConnectionManager.getInstance().setTripleStoreConnection("ImageAnnotations", new TripleStoreConnection());
		JProgressBar bar = (JProgressBar) new SiftIndex().getComponent(0);
		// Polls every 100 ms for up to 60 seconds; the assertion below fails if indexing has not
		// finished by then.
		for (int i = 0; i < 600 && bar.getValue() < 100; i++) {
			Thread.sleep(100);
		}
		assertEquals("Finished...", bar.getString());
	}

	private SIFTRetrieval search(String image) throws Exception {
		String uri = new File("src/main/resources/sampleData/2DDICOM/" + image).toURI().toString();
		// Casting null selects the overload that takes a Component parent, passing none.
		return SIFTRetrieval.siftRetrieve(uri, new Rectangle(10, 10, 40, 40), (Component) null);
	}

	@Test
	public void regionOfAnIndexedImageFindsThatImageFirst() throws Exception {
		for (String image : images) {
			SIFTRetrieval result = search(image);
			// The first result key must end with the queried sample's relative path.
			assertTrue(result.getResults().get(0).getKey().endsWith(image));
		}
	}

	@Test
	public void deleteFeatureIndex() throws Exception {
		Thread user = new Thread() {
			public void run() {
				// closes the "Index Deleted" message
				while (!isInterrupted()) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							w.dispose();
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		user.start();
		// Runs on the test thread; after it returns the helper is stopped, and a search on an
		// indexed image must then find nothing.
		new CBIRMenuActionListener().actionPerformed(new ActionEvent(this, 0, "deleteIndex"));
		user.interrupt();
		assertTrue(search(images[0]).getResults().isEmpty());
	}
}
