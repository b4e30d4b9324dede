/*
 * Exercises content-based and hybrid image retrieval through the application's main window. Before
 * each test the triple stores are configured, the main frame is built, the feature index is built
 * while its progress bar is polled, and CT_1 is opened with a 40 by 40 region added to the ROI
 * manager and selected; the frame is disposed after each test. Results are checked through the
 * ThumbnailPanel components of the result frames, where a hit's URI is the image URI with .png
 * appended. Dialogs threads capture the messages raised by bad or incomplete queries.
 */
package org.dynaq.core;

import static dfki.km.medico.demo.gui.image.ImageHandlerTest.search;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.contentsearch.siftindex.SiftIndex;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.image.ImageHandler;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.demo.gui.search.FreeTextSearchPanel;
import dfki.km.medico.demo.gui.search.SearchFormPanel;
import dfki.km.medico.retrieval.PreviewMouseListener;
import dfki.km.medico.retrieval.Retrieval;
import dfki.km.medico.retrieval.SIFTRetrieval;
import dfki.km.medico.retrieval.SemanticRetrieval;
import dfki.km.medico.retrieval.gui.FrameResultView;
import dfki.km.medico.retrieval.gui.ThumbnailPanel;

import ij.gui.Roi;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.talsaRex.ui.Dialogs;
import org.talsaRex.ui.TalsaRex;

/**
 * On a region of an opened DICOM image, the CBIR button and the hybrid retrieval show ranked
 * thumbnails with the query image first.
 */
public class ContentBasedSearchTest {

	/**
	 * The query image; its hit is expected as its URI with .png appended.
	 */
	private final File image = new File("src/main/resources/sampleData/2DDICOM/Chest/CT_1.dcm");

	private static void click(String button) {
		// Buttons are looked up in the current image handler, so an image must already be open.
		search(Windows.getInstance().getCurrentImagehandler(), AbstractButton.class, button).doClick();
	}

	/** The URI of the first thumbnail in the frame of that title. */
	private static String firstHit(String title) {
		// Finds the internal frame by title in the main frame, then the first ThumbnailPanel
		// inside it, which the tests expect to be the best hit.
		return search(search(TalsaRex.m_MainFrame, JInternalFrame.class, title), ThumbnailPanel.class, null).getUri().toString();
	}

	@Before
	public void openImageWithRegion() throws Exception {
		// The store configuration file is chosen by the tsConfig property.
		TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStores/"
				+ Config.getInstance().getProperty("tsConfig") + ".properties");
		new TalsaRex("test", Config.getInstance()).setClosingBehaviour(false);
		// Polls every 100 ms for at most 600 rounds, 60 seconds, until the bar reaches 100, and
		// then carries on even if it has not.
		JProgressBar bar = (JProgressBar) new SiftIndex().getComponent(0);
		for (int i = 0; i < 600 && bar.getValue() < 100; i++) {
			Thread.sleep(100);
		}
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Opening the image and adding the region happen in one event-thread task, so the
				// ROI table has row 0 before it is selected.
				ImageHandler.getHandler(new MedicoResource(image).getRDF2GoURI());
				Windows.getInstance().getImageHandler().getImagePlus().setRoi(new Roi(10, 10, 40, 40));
				click("Add");
				// Row 0 is the region just added; the searches use the selected region.
				Windows.getInstance().getROIManager().getTable().setRowSelectionInterval(0, 0);
			}
		});
	}

	@After
	public void close() {
		// Each setup builds a new main frame, so the old one is disposed after every test.
		TalsaRex.m_MainFrame.dispose();
	}

	@Test
	public void cbirButton() throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				click("CBIR");
			}
		});
		// The query image itself is expected as the best hit.
		assertEquals(image.toURI() + ".png", firstHit("Content Based Search Results"));
	}

	@Test
	public void doubleClickOnAThumbnailOpensThatImage() throws Exception {
		final File png = new File("src/main/resources/sampleData/chest.png");
		// A click count of 2 makes this a double click on a thumbnail whose URI is the PNG's URI
		// plus .png; the opened image must have the URI without that suffix.
		EventQueue.invokeAndWait(() -> new PreviewMouseListener().mouseClicked(new MouseEvent(
				new ThumbnailPanel(png.toURI() + ".png"), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false)));
		assertEquals(png.toURI(), Setup.getInstance().getCurve().getJavaURI());
	}

	/** A query that does not parse gives its message alone; with no region the semantic hits alone. */
	@Test
	public void hybridRetrieval() throws Exception {
		// Null input: the thread only presses OK on message boxes.
		Dialogs dialogs = new Dialogs(null);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				click("Hybrid Retrieval");
				FreeTextSearchPanel form = search(Windows.getInstance().getCurrentImagehandler(), FreeTextSearchPanel.class, null);
				JTextField query = search(form, JTextField.class, null);
				// The unbalanced bracket does not parse, so this search gives only the error
				// dialog and no Search Results frame.
				query.setText("anatomy:(heart");
				click("Start Hybrid Retrieval");
				assertEquals(null, search(TalsaRex.m_MainFrame, JInternalFrame.class, "Search Results"));
				query.setText("anatomy:\"heart\"");
				// With no region selected the hybrid search returns the semantic hits alone.
				Windows.getInstance().getROIManager().getTable().clearSelection();
				click("Start Hybrid Retrieval");
				JInternalFrame results = search(TalsaRex.m_MainFrame, JInternalFrame.class, "Search Results");
				assertEquals(2, thumbnails(results)); // CT_1 and chest.png are annotated heart
				// Closed so that the last search's frame is the one firstHit finds.
				results.dispose();
				Windows.getInstance().getROIManager().getTable().setRowSelectionInterval(0, 0);
				// With the region selected again, the query image is expected first in the new
				// results.
				click("Start Hybrid Retrieval");
			}
		});
		// The parse error is expected to be the only dialog.
		dialogs.interrupt();
		assertEquals(1, dialogs.seen.size());
		assertTrue(dialogs.seen.get(0).startsWith("Message: Please enter a valid lucene query"));
		assertEquals(image.toURI() + ".png", firstHit("Search Results"));
	}

	/** SIFT matches report success; a plain path, or a form with only a characteristic, finds nothing. */
	@Test
	public void retrievalOutcomes() throws Exception {
		Rectangle region = new Rectangle(10, 10, 40, 40);
		// retrieve on a file URI reports success, while siftRetrieve given a plain file path
		// returns no results.
		assertTrue(new SIFTRetrieval(image.toURI().toString(), region).retrieve());
		assertTrue(SIFTRetrieval.siftRetrieve(image.getPath(), region).getResults().isEmpty());
		Dialogs dialogs = new Dialogs(null);
		final SearchFormPanel[] form = new SearchFormPanel[1];
		EventQueue.invokeAndWait(() -> {
			form[0] = new SearchFormPanel();
			// Only the characteristic box is set, which is expected to find nothing and show one
			// message, checked below.
			search(form[0], JComboBox.class, "characteristicComboBox").setSelectedItem("enlarged");
		});
		assertTrue(SemanticRetrieval.semanticRetrieve(form[0]).getResults().isEmpty());
		dialogs.interrupt();
		assertEquals(1, dialogs.seen.size());
		assertTrue(dialogs.seen.get(0).startsWith("Message: Please enter at least in one of the comboboxes"));
	}

	/** Nine hits without thumbnails: a reset to page 1 leaves only next enabled, and a hit paints. */
	@Test
	public void resultPages() throws Exception {
		File dir = new File("target/hits");
		dir.mkdirs();
		// A Retrieval whose specific step only reports success, so the hits come from the ratings
		// filled in below.
		final Retrieval<Object> nine = new Retrieval<Object>() {
			public boolean specificRetrieval() {
				return true;
			}
		};
		for (int i = 0; i < 9; i++) {
			File hit = new File(dir, i + ".png");
			Files.copy(new File("src/main/resources/sampleData/chest.png").toPath(), hit.toPath(), REPLACE_EXISTING);
			// Ratings fall by 0.1 per file, 1.0 for 0.png down to 0.2 for 8.png, since 1 - 8/10 =
			// 0.2.
			nine.getRatings().put(hit.toURI().toString(), 1f - i / 10f);
		}
		nine.setMax(1);
		nine.retrieve();
		EventQueue.invokeAndWait(() -> {
			FrameResultView view = FrameResultView.getInstance(nine);
			view.showResults();
			// Going to the next page and then resetting returns to page 1, where back is disabled
			// and next stays enabled because more hits remain.
			search(view, AbstractButton.class, "next").doClick();
			view.resetDisplayedResults();
			view.showResults();
			assertFalse(search(view, AbstractButton.class, "back").isEnabled());
			assertTrue(search(view, AbstractButton.class, "next").isEnabled());
			ThumbnailPanel thumbnail = search(view, ThumbnailPanel.class, null);
			// The panel is given a non-zero size before painting into an off-screen image, so
			// there is an area to draw on.
			thumbnail.setSize(9, 9);
			thumbnail.paint(new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB).getGraphics());
		});
	}

	/**
	 * Counts ThumbnailPanel components in the whole subtree, the component itself included.
	 */
	private static int thumbnails(Component c) {
		int n = c instanceof ThumbnailPanel ? 1 : 0;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				n += thumbnails(child);
		return n;
	}
}
