/*
 * Runs a Search Form query for heart, with query expansion, on the event thread and reads the
 * result HTML. It then activates each link through the results table's hyperlink handler and
 * checks the internal frames those links opened. The store connection, platform and concept
 * resolvers are set up first. The DICOM is opened and closed once beforehand. A second part runs
 * the same query through the query dispatcher and hands the results to the free-text search panel.
 */
package dfki.km.medico.demo.gui.search;

import static dfki.km.medico.demo.gui.image.ImageHandlerTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.gui.explanation.ExplanationPanel;
import dfki.km.medico.demo.gui.image.Dicom2DImageHandler;
import dfki.km.medico.demo.gui.image.ImageHandler;
import dfki.km.medico.demo.gui.image.ImageHandlerTest;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.demo.gui.prefuse.PrefuseAnnotationsPanel;
import dfki.km.medico.semsearch.QueryResultList;
import dfki.km.medico.sparql.SparqlQueryDispatcher;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;
import org.talsaRex.ui.TalsaRex;

/**
 * The links of a Search Form result open the annotation graph, the metadata, the explanation and
 * the image, as QueryResultsTable routes them.
 */
public class SearchResultLinksTest {

	@Test
	public void resultLinksOpenTheirViews() throws Exception {
		TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStores/"
				+ Config.getInstance().getProperty("tsConfig") + ".properties");
		new TalsaRex("test", Config.getInstance()).setClosingBehaviour(false);
		UriResolver.getInstance().createSaytInstance("disease");
		UriResolver.getInstance().createSaytInstance("fma");
		final String file = new MedicoResource(new File("src/main/resources/sampleData/2DDICOM/Chest/CT_1.dcm")).getRDF2GoURI().toString();
		// opening the DICOM once extracts its header, which the metadata view reads
		EventQueue.invokeAndWait(() -> ImageHandler.getHandler(file));
		ImageHandlerTest.close(Windows.getInstance().getCurrentImagehandler());

		// A one-element array lets the lambda pass the form it builds back out of the event
		// thread.
		final QueryAnnotationsComponent[] forms = new QueryAnnotationsComponent[1];
		EventQueue.invokeAndWait(() -> {
			QueryAnnotationsComponent form = forms[0] = new QueryAnnotationsComponent();
			search(form, JComboBox.class, "anatomyComboBox").setSelectedItem("heart");
			search(form, AbstractButton.class, "queryExpansionCheckBox").setSelected(true);
			search(form, AbstractButton.class, "Search").doClick();
		});
		final QueryAnnotationsComponent form = forms[0];
		String page = search(form, JEditorPane.class, "searchResultTable").getText();
		// chest.png has no DICOM metadata in the store, so its result offers no Metadata link
		String png = new MedicoResource(new File("src/main/resources/sampleData/chest.png")).getRDF2GoURI().toString();
		assertEquals(true, page.contains(png) && !page.contains("metadata://" + png));
		String key = page.substring(page.indexOf("prefuse://") + 10, page.indexOf('"', page.indexOf("prefuse://")));
		// The last entry is the plain file URI, which should open the image viewer. Each event
		// carries a null URL and only the description string, and each is handled on the event
		// thread before the next one.
		for (String link : new String[] { "prefuse://" + key, "metadata://" + file, "explain://" + key, file }) {
			assertEquals(link, true, page.contains(link));
			EventQueue.invokeAndWait(() -> form.getQueryResultsTable().hyperlinkUpdate(
					new HyperlinkEvent(form, HyperlinkEvent.EventType.ACTIVATED, null, link)));
		}
		assertNotNull(search(frame("Annotations"), PrefuseAnnotationsPanel.class, null));
		// The metadata frame must show a value taken from the header of the DICOM opened at the
		// start.
		assertEquals(true, search(frame("Metadata"), JEditorPane.class, null).getText().contains("Thorax axial"));
		assertNotNull(search(frame("Explanation"), ExplanationPanel.class, null));
		assertNotNull(search(Windows.getInstance().getCurrentImagehandler(), Dicom2DImageHandler.class, null));

		// the input panel of the hybrid search shows results in a frame of its own
		SparqlQueryDispatcher dispatcher = new SparqlQueryDispatcher();
		dispatcher.setUseQueryExpansion(true);
		final QueryResultList results = dispatcher.executeQuery("anatomy:heart");
		// The results come from a direct dispatcher call, so this checks only the panel's display
		// of them, not its own query input.
		EventQueue.invokeAndWait(() -> new FreeTextSearchPanel().updateQueryResultTable(results));
		assertEquals(true, search(frame("Query Results"), JEditorPane.class, null).getText().contains(png));
		TalsaRex.m_MainFrame.dispose();
	}

	/**
	 * Finds an internal frame of the main window by title and fails with that title as the message
	 * when none exists.
	 */
	private static JInternalFrame frame(String title) {
		JInternalFrame frame = search(TalsaRex.m_MainFrame, JInternalFrame.class, title);
		assertNotNull(title, frame);
		return frame;
	}
}
