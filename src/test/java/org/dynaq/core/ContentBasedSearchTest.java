package org.dynaq.core;

import static dfki.km.medico.demo.gui.image.ImageHandlerTest.search;
import static org.junit.Assert.assertEquals;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.contentsearch.siftindex.SiftIndex;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.image.ImageHandler;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.demo.gui.search.FreeTextSearchPanel;
import dfki.km.medico.retrieval.PreviewMouseListener;
import dfki.km.medico.retrieval.gui.ThumbnailPanel;

import ij.gui.Roi;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.talsaRex.ui.TalsaRex;

/**
 * On a region of an opened DICOM image, the CBIR button and the hybrid retrieval show ranked
 * thumbnails with the query image first.
 */
public class ContentBasedSearchTest {

	private final File image = new File("src/main/resources/sampleData/2DDICOM/Chest/CT_1.dcm");

	private static void click(String button) {
		search(Windows.getInstance().getCurrentImagehandler(), AbstractButton.class, button).doClick();
	}

	/** The URI of the first thumbnail in the frame of that title. */
	private static String firstHit(String title) {
		return search(search(TalsaRex.m_MainFrame, JInternalFrame.class, title), ThumbnailPanel.class, null).getUri().toString();
	}

	@Before
	public void openImageWithRegion() throws Exception {
		TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStores/"
				+ Config.getInstance().getProperty("tsConfig") + ".properties");
		new TalsaRex("test", Config.getInstance()).setClosingBehaviour(false);
		JProgressBar bar = (JProgressBar) new SiftIndex().getComponent(0);
		for (int i = 0; i < 600 && bar.getValue() < 100; i++) {
			Thread.sleep(100);
		}
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				ImageHandler.getHandler(new MedicoResource(image).getRDF2GoURI());
				Windows.getInstance().getImageHandler().getImagePlus().setRoi(new Roi(10, 10, 40, 40));
				click("Add");
				Windows.getInstance().getROIManager().getTable().setRowSelectionInterval(0, 0);
			}
		});
	}

	@After
	public void close() {
		TalsaRex.m_MainFrame.dispose();
	}

	@Test
	public void cbirButton() throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				click("CBIR");
			}
		});
		assertEquals(image.toURI() + ".png", firstHit("Content Based Search Results"));
	}

	@Test
	public void doubleClickOnAThumbnailOpensThatImage() throws Exception {
		final File png = new File("src/main/resources/sampleData/chest.png");
		EventQueue.invokeAndWait(() -> new PreviewMouseListener().mouseClicked(new MouseEvent(
				new ThumbnailPanel(png.toURI() + ".png"), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false)));
		assertEquals(png.toURI(), Setup.getInstance().getCurve().getJavaURI());
	}

	@Test
	public void hybridRetrieval() throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				click("Hybrid Retrieval");
				FreeTextSearchPanel form = search(Windows.getInstance().getCurrentImagehandler(), FreeTextSearchPanel.class, null);
				search(form, JTextField.class, null).setText("anatomy:\"heart\"");
				click("Start Hybrid Retrieval");
			}
		});
		assertEquals(image.toURI() + ".png", firstHit("Search Results"));
	}
}
