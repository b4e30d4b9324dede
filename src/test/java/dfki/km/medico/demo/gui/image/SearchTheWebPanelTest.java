/*
 * Checks the three web-search buttons of a PDF viewer and link navigation in the built-in browser
 * panel. The first test opens report.pdf through ImageHandlerTest.open, adds one region, annotates
 * it with an anatomy concept and a disease concept, clicks the three buttons in a single
 * event-thread task, and reads each result frame's address through url. The second test writes two
 * linked HTML files, opens the first in a BrowserPanel frame, and clicks the link by dispatching a
 * mouse event at the link's position. Page text arrives asynchronously, so that test polls for it.
 */
package dfki.km.medico.demo.gui.image;

import static dfki.km.medico.demo.gui.image.ImageHandlerTest.open;
import static dfki.km.medico.demo.gui.image.ImageHandlerTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.annotation.AnnotationsList;
import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.demo.gui.browser.BrowserPanel;
import dfki.km.medico.demo.gui.roi.ROIManager;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;
import dfki.km.medico.tsa.generated.unified.InformationElement;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.talsaRex.ui.TalsaRex;

/**
 * The ClinicalTrials, PubMed and Wikipedia buttons search for the regions' anatomy and disease
 * annotations; with useExternalBrowser=false the result opens in the built-in browser panel, where
 * a clicked link opens its page.
 */
public class SearchTheWebPanelTest extends ViewerTestBase {

	/** Runs after the platform has started. */
	@BeforeClass
	public static void keepPageLoadsLocal() {
		// the browser panel's page loads go to a closed local port, not to the network
		for (String scheme : new String[] { "http", "https" }) {
			// As system properties, these settings hold for the rest of the JVM, including any
			// later test classes run in it.
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", "9");
		}
	}

	@Test
	public void buttonsSearchForTheAnnotations() throws Exception {
		final PdfHandler viewer = open("report.pdf", PdfHandler.class);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				search(viewer, JButton.class, "Add").doClick();
				// The region just added is index 0, because the store started without annotations.
				InformationElement region = search(viewer, ROIManager.class, null).getROIs().getMieoImageRegion(0);
				// Concepts are given by URI; the expected query shows that the buttons search with
				// their labels, here "heart" and "cardiomyopathy", joined with AND.
				new AnnotationsList(region, ImageAnnotation.ANATOMICALANNOTATION)
						.add("http://sig.biostr.washington.edu/fma3.0#Heart");
				new AnnotationsList(region, ImageAnnotation.DISEASEANNOTATION)
						.add("http://www.research-institute.example/~ontologist/ontologies/medico/icd10.owl#I42");
				// All three clicks run in the same event-thread task, after both annotations are
				// in place.
				for (String button : new String[] { "ClinicalTrials", "PubMed", "Wikipedia" }) {
					search(viewer, JButton.class, button).doClick();
				}
			}
		});
		// URL-encoded: %22 is a double quote and + is a space, so the decoded query is "heart" AND
		// "cardiomyopathy".
		String query = "%22heart%22+AND+%22cardiomyopathy%22";
		// Each button opens its own frame, titled after the site, whose text field holds the
		// requested address.
		assertEquals("https://clinicaltrials.gov/search?term=" + query, url("Results from ClinicalTrials.gov"));
		assertEquals("https://pubmed.ncbi.nlm.nih.gov/?term=" + query, url("Results from PubMed"));
		assertEquals("https://en.wikipedia.org/w/index.php?fulltext=1&search=" + query,
				url("Results from Wikipedia"));
	}

	@Test
	public void relativeLinkOpensTheLinkedPage() throws Exception {
		File dir = Files.createTempDirectory("pages").toFile();
		// The href is relative, so the click must resolve it against the first page's file URI.
		Files.write(new File(dir, "first.html").toPath(), "<html><body><a href=\"second.html\">next</a></body></html>".getBytes("UTF-8"));
		Files.write(new File(dir, "second.html").toPath(), "<html><body>second page</body></html>".getBytes("UTF-8"));
		final String first = new File(dir, "first.html").toURI().toString();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				TalsaRexPanelWrapper.wrap(new BrowserPanel(first), "Pages");
			}
		});
		final JEditorPane page = search(search(TalsaRex.m_MainFrame, JInternalFrame.class, "Pages"), JEditorPane.class, null);
		// Waits up to about 5 seconds for the first page's text; if it never arrives, nothing
		// fails here and the later steps fail instead.
		for (int i = 0; i < 50 && !page.getText().contains("next"); i++) {
			Thread.sleep(100);
		}
		// the user clicks the link
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				try {
					String text = page.getDocument().getText(0, page.getDocument().getLength());
					// Maps the position just inside the link text (the index of "next" plus one)
					// to view coordinates; the click lands at the vertical middle of that
					// character's box.
					Rectangle link = page.modelToView(text.indexOf("next") + 1);
					// A synthetic MOUSE_CLICKED with button 1 and a click count of 1, dispatched
					// straight to the pane.
					page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
							link.x, link.y + link.height / 2, 1, false, MouseEvent.BUTTON1));
				} catch (BadLocationException e) {
					throw new RuntimeException(e);
				}
			}
		});
		// The same bounded wait, this time for the linked page's text.
		for (int i = 0; i < 50 && !page.getText().contains("second page"); i++) {
			Thread.sleep(100);
		}
		// The frame's text field shows the resolved absolute URI of the second page.
		assertEquals(new File(dir, "second.html").toURI().toString(), url("Pages"));
		assertTrue(page.getText().contains("second page"));
	}

	private static String url(String frameTitle) {
		// The first JTextField found in the frame with that title.
		JInternalFrame frame = search(TalsaRex.m_MainFrame, JInternalFrame.class, frameTitle);
		return search(frame, JTextField.class, null).getText();
	}
}
