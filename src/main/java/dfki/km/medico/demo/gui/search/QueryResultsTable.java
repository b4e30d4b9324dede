package dfki.km.medico.demo.gui.search;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.demo.gui.explanation.ExplanationPanel;
import dfki.km.medico.demo.gui.image.ImageHandler;
import dfki.km.medico.demo.gui.management.Browser;
import dfki.km.medico.demo.gui.metadata.MetadataPanel;
import dfki.km.medico.demo.gui.prefuse.PrefuseAnnotationsPanel;
import dfki.km.medico.semsearch.QueryResult;
import dfki.km.medico.semsearch.QueryResultList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.URISyntaxException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Displays a {@link QueryResultList}, which consists of {@link QueryResult}s,
 * as Html. The Html provides hyperlinks which open further panels (annotation
 * graph, metadata, explanation), web pages or images.
 */
public class QueryResultsTable implements HyperlinkListener {

	/** Holds the editor pane which presents the query results as Html. */
	private final JEditorPane resultTable;
	/**
	 * Wraps the scroll pane; this is what callers embed through getTableComponent.
	 */
	private final JPanel resultPanel;
	/**
	 * Concept URIs set by the search component after each update; null until set and after
	 * resetSearchConcepts.
	 */
	private String anatomySearchConcept = null;
	private String diseaseSearchConcept = null;
	private String characteristicSearchConcept = null;
	/**
	 * Set by updateTable; links only appear after that call, so it holds a list whenever
	 * hyperlinkUpdate resolves a key.
	 */
	private QueryResultList queryResultList;

	public QueryResultsTable() {

		resultTable = new JEditorPane();
		resultTable.setName("searchResultTable");
		resultTable.setEditable(false);
		resultTable.setContentType("text/html");
		// A JEditorPane fires hyperlink events only when it is not editable, which
		// setEditable(false) above ensures.
		resultTable.addHyperlinkListener(this);
		resultTable.setText(" ");

		JScrollPane tableScrollPane = new JScrollPane(resultTable);
		tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		tableScrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createCompoundBorder(BorderFactory.createTitledBorder("Search Results"),
						BorderFactory.createEmptyBorder(3, 3, 3, 3)), tableScrollPane
						.getBorder()));
		// Preferred size is parsed from the config properties searchResultPanelSizeX and
		// searchResultPanelSizeY; a missing or non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		tableScrollPane.setPreferredSize(new Dimension(Integer.parseInt(Config.getInstance()
				.getProperty("searchResultPanelSizeX")), Integer.parseInt(Config
				.getInstance().getProperty("searchResultPanelSizeY"))));

		resultPanel = new JPanel();
		resultPanel.setLayout(new BorderLayout());
		resultPanel.add(tableScrollPane, BorderLayout.CENTER);
	}

	public String getAnatomySearchConcept() {

		return anatomySearchConcept;
	}

	public String getCharacteristicSearchConcept() {

		return characteristicSearchConcept;
	}

	public String getDiseaseSearchConcept() {

		return diseaseSearchConcept;
	}

	public JPanel getTableComponent() {

		return resultPanel;
	}

	// the hyperlink listener which handles all important hyperlinks in the table
	public void hyperlinkUpdate(HyperlinkEvent evt) {

		// Only clicks are handled; hover enter and exit events are ignored.
		if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

			// prefuse annotations/characteristics-disease graph
			if (evt.getDescription().contains("prefuse://")) {
				String url = evt.getDescription().substring(
						evt.getDescription().indexOf("prefuse://") + "prefuse://".length());
				TalsaRexPanelWrapper.wrap(new PrefuseAnnotationsPanel(queryResultList.get(
						url).getPrefuseGraph()), "Annotations");
			} else {
				// open web links in the browser
				if (evt.getDescription().contains("http://")) {
					try {
						// Uses the event's parsed URL rather than the description; a URL that is
						// not a valid URI is reported on stderr and nothing opens.
						Browser.getInstance().browse(evt.getURL().toURI());
					} catch (URISyntaxException e) {
						System.err.println("URISyntaxException because of invalid URI: "
								+ evt.getURL());
						e.printStackTrace();
					}
				} else {
					if (evt.getDescription().contains("metadata://")) {
						TalsaRexPanelWrapper.wrap(new MetadataPanel(evt.getDescription().replace("metadata://", "")), "Metadata");
					} else if (evt.getDescription().contains("explain://")) {
						
						String url = evt
								.getDescription()
								.substring(
										evt.getDescription().indexOf("explain://")
												+ "explain://".length());
						
						// Passes the current search concepts, which can be null for fields left
						// empty in the last search.
						TalsaRexPanelWrapper.wrap(new ExplanationPanel(queryResultList
								.get(url), anatomySearchConcept, diseaseSearchConcept,
								characteristicSearchConcept), "Explanation");
					} else {
						// Fallback for any other description, which ImageHandler resolves to an
						// image.
						ImageHandler.getHandler(evt.getDescription());
					}
				}
			}
		}
	}

	public void resetSearchConcepts() {

		diseaseSearchConcept = null;
		characteristicSearchConcept = null;
		anatomySearchConcept = null;
	}

	public void setAnatomySearchConcept(String anatomySearchConcept) {

		this.anatomySearchConcept = anatomySearchConcept;
	}

	public void setCharacteristicSearchConcept(String characteristicSearchConcept) {

		this.characteristicSearchConcept = characteristicSearchConcept;
	}

	public void setDiseaseSearchConcept(String diseaseSearchConcept) {

		this.diseaseSearchConcept = diseaseSearchConcept;
	}

	/**
	 * Replaces the stored list and the whole document, so old results and their keys are gone
	 * after each call.
	 */
	public void updateTable(QueryResultList queryResultList) {

		this.queryResultList = queryResultList;

		String tableContents = "<html><head></head><body>";

		Iterator<QueryResult> it = queryResultList.getList().iterator();
		while (it.hasNext()) {
			tableContents += it.next().getHTML();
			// Separators go only between results: three results give two <hr/> elements, and an
			// empty list gives an empty body.
			if (it.hasNext()) {
				tableContents += "<hr/>";
			}
		}
		tableContents += "</body></html>";
		resultTable.setText(tableContents);

	}

}
