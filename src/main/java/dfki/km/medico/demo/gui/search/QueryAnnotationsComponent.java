/*
 * Builds the search screen: a form with three term fields, a certainty slider and a
 * query-expansion checkbox at the top, a Search button at the bottom, and the results table in the
 * centre. When the button is pressed and all three fields are empty, it only shows a message.
 * Otherwise it sets up a CompoundSearch on the "ImageAnnotations" connection, adds ranked
 * subclasses from one closure for each non-empty field, and runs the search. It then passes the
 * results to the QueryResultsTable and stores a URI for each non-empty label as the table's search
 * concepts, which the table hands on to explanation panels.
 */
package dfki.km.medico.demo.gui.search;

import dfki.km.medico.common.sayt.SAYTListML;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.ontologyclosure.AnatomyClosure;
import dfki.km.medico.ontologyclosure.CharacteristicClosure;
import dfki.km.medico.ontologyclosure.DiseaseClosure;
import dfki.km.medico.semsearch.CompoundSearch;
import dfki.km.medico.semsearch.QueryResultList;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class QueryAnnotationsComponent extends JPanel {

	private static final long serialVersionUID = 5888327776851513393L;

	private static final Logger logger = Logger.getLogger(QueryAnnotationsComponent.class
			.getSimpleName());

	/**
	 * Separate logger under the fixed name "medico.profile", used only for timing how long the
	 * table takes to update.
	 */
	private final Logger profileLogger = Logger.getLogger("medico.profile");

	/** This panel displays the query results. */
	private QueryResultsTable queryResultsTable;

	/**
	 * Read again on every button press, so each search uses what the form shows at that moment.
	 */
	private SearchFormPanel searchTermsPanel;

	private JButton submitButton;

	public QueryAnnotationsComponent() {

		// Created before the layout is built so the action listener and getQueryResultsTable refer
		// to this one instance, which is placed in the centre at the end of the constructor.
		this.queryResultsTable = new QueryResultsTable();

		setLayout(new BorderLayout());

		// The three suggestion lists are looked up by the keys "fma", "disease" and "observation",
		// the same keys the no-argument SearchFormPanel constructor uses.
		SAYTListML saytRadlex = UriResolver.getInstance().getSaytList("fma");
		SAYTListML saytDisease = UriResolver.getInstance().getSaytList("disease");
		SAYTListML saytCharacteristic = UriResolver.getInstance().getSaytList(
				"observation");

		searchTermsPanel = new SearchFormPanel(saytRadlex, saytDisease, saytCharacteristic);
		add(searchTermsPanel, BorderLayout.PAGE_START);

		JPanel submitButtonPanel = new JPanel();
		submitButton = new JButton("Search");
		submitButton.setName("Search");
		submitButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// The depth setting is only logged here and is not passed to the search.
				logger.debug("depth=" + Setup.getInstance().getSemanticSearchDepth());

				// The form getters return "" when nothing is selected, so comparing with "" is
				// enough to find a form with no terms at all.
				if ((searchTermsPanel.getAnatomy().equals(""))
						&&(searchTermsPanel.getDisease().equals(""))
						&&(searchTermsPanel.getCharacteristic().equals(""))){
					
					JOptionPane.showMessageDialog(null,
							"Please enter at least in one of the comboboxes a valid search term.");
				} else {
					// The wait cursor applies to this panel and is reset only at the end of this
					// branch.
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					// the ontology connection is fetched, but the search runs on the annotations store
					TripleStoreConnection tsc = null;
					if (searchTermsPanel.getQueryExpansion()) {
						tsc = TripleStoreConnectionManager.getInstance().getConnectionByName(
								"AllOntologies");
					}
					// Whatever the checkbox says, the search itself always runs on the annotations
					// connection.
					tsc = TripleStoreConnectionManager.getInstance().getConnectionByName(
							"ImageAnnotations");
					CompoundSearch compoundSearch = new CompoundSearch(tsc);
					// The same expansion flag drives both the search and each closure below, so
					// switching it off also stops subclass expansion.
					compoundSearch.setEnableSemanticSearch(searchTermsPanel
							.getQueryExpansion());

					// anatomy
					if (searchTermsPanel.getAnatomy() != null
							&& searchTermsPanel.getAnatomy().length() > 0) {
						// A closure is built, and its setter called, only for a field that has
						// text, so a search on anatomy alone leaves the disease and characteristic
						// subclasses unset.
						AnatomyClosure anatomyClosure = new AnatomyClosure(searchTermsPanel
								.getQueryExpansion());
						compoundSearch.setAnatomySubclasses(anatomyClosure
								.getRankedSubclasses(searchTermsPanel.getAnatomy()));
					}

					// disease
					if (searchTermsPanel.getDisease() != null
							&& searchTermsPanel.getDisease().length() > 0) {
						DiseaseClosure diseaseClosure = new DiseaseClosure(searchTermsPanel
								.getQueryExpansion());
						compoundSearch.setIcdSubclasses(diseaseClosure
								.getRankedSubclasses(searchTermsPanel.getDisease()));
					}

					// characteristic
					if (searchTermsPanel.getCharacteristic() != null
							&& searchTermsPanel.getCharacteristic().length() > 0) {
						CharacteristicClosure characteristicClosure = new CharacteristicClosure(
								searchTermsPanel.getQueryExpansion());
						compoundSearch.setCharacteristicSubclasses(characteristicClosure
								.getRankedSubclasses(searchTermsPanel.getCharacteristic()));
					}

					// The slider value is passed to the search as a float threshold.
					compoundSearch.setCertaintyValue(searchTermsPanel.getCertainty());

					QueryResultList queryResults = compoundSearch.search();
					// The start time is taken after search() returns, so the logged time covers
					// only the table refresh and concept lookups, not the query.
					long profStart = System.currentTimeMillis();
					queryResultsTable.updateTable(queryResults);
					// Clears concepts from the previous search so that a field now empty does not
					// carry an old URI into explanation links.
					queryResultsTable.resetSearchConcepts();

					if (!searchTermsPanel.getAnatomy().equals("")) {
						// Converts the selected label to its ontology URI, which the table later
						// passes to the ExplanationPanel.
						queryResultsTable.setAnatomySearchConcept(UriResolver.getInstance()
								.getUriForLabel(searchTermsPanel.getAnatomy()));
					}

					if (!searchTermsPanel.getCharacteristic().equals("")) {
						queryResultsTable.setCharacteristicSearchConcept(UriResolver
								.getInstance().getUriForLabel(
										searchTermsPanel.getCharacteristic()));
					}

					if (!searchTermsPanel.getDisease().equals("")) {
						queryResultsTable.setDiseaseSearchConcept(UriResolver.getInstance()
								.getUriForLabel(searchTermsPanel.getDisease()));
					}

					profileLogger.info((System.currentTimeMillis() - profStart)
							+ " for queryResultsTable.updateTable()");

					// The cursor is restored only after the table has been filled.
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});
		submitButtonPanel.add(submitButton);

		add(submitButtonPanel, BorderLayout.SOUTH);

		// The component comes from the table, not from this class, so the same table also serves
		// getQueryResultsTable callers.
		add(queryResultsTable.getTableComponent(), BorderLayout.CENTER);
	}

	public QueryResultsTable getQueryResultsTable() {

		return queryResultsTable;
	}
}
