package dfki.km.medico.demo.gui.image;

import static dfki.km.medico.demo.gui.image.ImageHandlerTest.open;
import static dfki.km.medico.demo.gui.image.ImageHandlerTest.search;
import static org.junit.Assert.assertEquals;

import dfki.km.medico.annotation.AnnotationsList;
import dfki.km.medico.demo.gui.roi.ROIManager;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;
import dfki.km.medico.tsa.generated.unified.InformationElement;

import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.talsaRex.ui.TalsaRex;

/**
 * The ClinicalTrials, PubMed and Wikipedia buttons search for the regions' anatomy and disease
 * annotations; with useExternalBrowser=false the result opens in the built-in browser panel.
 */
public class SearchTheWebPanelTest extends ViewerTestBase {

	/** Runs after the platform has started. */
	@BeforeClass
	public static void keepPageLoadsLocal() {
		// the browser panel's page loads go to a closed local port, not to the network
		for (String scheme : new String[] { "http", "https" }) {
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
				InformationElement region = search(viewer, ROIManager.class, null).getROIs().getMieoImageRegion(0);
				new AnnotationsList(region, ImageAnnotation.ANATOMICALANNOTATION)
						.add("http://sig.biostr.washington.edu/fma3.0#Heart");
				new AnnotationsList(region, ImageAnnotation.DISEASEANNOTATION)
						.add("http://www.research-institute.example/~ontologist/ontologies/medico/icd10.owl#I42");
				for (String button : new String[] { "ClinicalTrials", "PubMed", "Wikipedia" }) {
					search(viewer, JButton.class, button).doClick();
				}
			}
		});
		String query = "%22heart%22+AND+%22cardiomyopathy%22";
		assertEquals("https://clinicaltrials.gov/search?term=" + query, url("Results from ClinicalTrials.gov"));
		assertEquals("https://pubmed.ncbi.nlm.nih.gov/?term=" + query, url("Results from PubMed"));
		assertEquals("https://en.wikipedia.org/w/index.php?fulltext=1&search=" + query,
				url("Results from Wikipedia"));
	}

	private static String url(String frameTitle) {
		JInternalFrame frame = search(TalsaRex.m_MainFrame, JInternalFrame.class, frameTitle);
		return search(frame, JTextField.class, null).getText();
	}
}
