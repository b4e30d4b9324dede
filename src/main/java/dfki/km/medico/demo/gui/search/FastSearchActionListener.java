/*
 * Turns the free-text search field into a Lucene-style query string and runs it. The text is split
 * on "+", and each term is matched against the anatomy, observation and disease maps, or read as
 * field=value, field>min or field<max. Criteria from the optional patient-metadata dialog are
 * appended afterwards. The built string is kept in searchQuery, and the dispatcher gets it back
 * through uiSearchComponent.getQuery, which for the composer returns getFinalSearchQuery; so the
 * query has to be built before executeQuery runs. Other commands open the patient dialog or bring
 * back the tree view.
 */
package dfki.km.medico.demo.gui.search;

import dfki.km.medico.common.exceptions.SemanticQueryException;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.semsearch.FreeTextSearchInterface;
import dfki.km.medico.semsearch.QueryResultList;
import dfki.km.medico.sparql.SparqlQueryDispatcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;

public class FastSearchActionListener implements ActionListener {

	/**
	 * The panel and the three maps are set only by the two-argument constructor.
	 */
	com.siemens.scr.ids.search.ui.FreeTextSearchPanel searchPanel = null;
	TreeMap<String, String[]> anatomyMap;
	TreeMap<String, String[]> observationMap;
	TreeMap<String, String[]> diseaseMap;

	private static final Logger logger = Logger
			.getLogger(FastSearchActionListener.class.getCanonicalName());

	private final FreeTextSearchInterface uiSearchComponent;
	private String searchQuery = "";
	private PatientDataPanelListener patientPanelListener;

	public FastSearchActionListener(FreeTextSearchInterface uiSearchComponent) {
		this.uiSearchComponent = uiSearchComponent;
	}

	public FastSearchActionListener(
			com.siemens.scr.ids.search.ui.FreeTextSearchPanel panel,
			FreeTextSearchInterface uiSearchComponent) {
		searchPanel = panel;
		anatomyMap = UriResolver.getInstance()
				.getSaytList("radlexFmaMapping").getMapLowercase();
		observationMap = UriResolver.getInstance()
				.getSaytList("observation").getMapLowercase();
		// Unlike the other two maps, the disease map is not lowercased, and it is matched with the
		// term's original case.
		diseaseMap = UriResolver.getInstance()
				.getSaytList("disease").getMap();

		this.uiSearchComponent = uiSearchComponent;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getActionCommand().equals("Search")) {
			// Reset for each search, because buildQueryFromTextField and the patient criteria
			// append to it.
			searchQuery = "";
			if (searchPanel.getTextFromField().length() > 0) {
					String searchStr = searchPanel.getTextFromField();
					String[] concepts = searchStr.split("\\+");
					buildQueryFromTextField(concepts);
			}
			if (patientPanelListener!=null && patientPanelListener.getPatientSearchQuery().length() > 0) {
				searchQuery = searchQuery + patientPanelListener.getPatientSearchQuery() + " ";
			} 
			logger.debug("Search Query --  " + searchQuery );
			// A query that is empty, or is literally the text "null", stops the search before any
			// dispatch.
			if (searchQuery.equals("null") || searchQuery.length() == 0) {
				JOptionPane
						.showMessageDialog(null,
								"Please enter at least one term for searching!");
				return;
			}
			SparqlQueryDispatcher sqd = new SparqlQueryDispatcher();
			sqd.setUseQueryExpansion(false);
			// Runs the query without expansion and with zero confidence.
			sqd.setConfidence(0.0f);
			QueryResultList queryResultList = new QueryResultList();
			try {
				queryResultList = sqd.executeQuery(this.uiSearchComponent.getQuery());
			} catch (ParseException e1) {
				JOptionPane
						.showMessageDialog(null,
								"Please enter a valid lucene query; example: anatomy:\"heart\".");
			} catch (ClassNotFoundException e1) {
				JOptionPane.showMessageDialog(null,
						"The class of a keyword could not be found");
			} catch (SemanticQueryException e1) {
					JOptionPane.showMessageDialog(null, e1);
			}
			
			// If the query fails, the message dialog is shown and then the empty result list still
			// replaces the view.
			uiSearchComponent.updateQueryResultTable(queryResultList);

		} else if (ae.getActionCommand().equals("dicom")) {
			PatientDataPanel panel = new PatientDataPanel(true);
			JInternalFrame frame = TalsaRexPanelWrapper.wrap(
					panel, "Patient Metadata");
			// Each "dicom" press creates a new dialog and listener. Only the latest one feeds
			// patient criteria into later searches.
			patientPanelListener = new PatientDataPanelListener(panel, frame);
			panel.addActionListener(patientPanelListener);
		} else if (ae.getActionCommand().equals("treeView")) {
			((FastSearchComposer) uiSearchComponent).showTreePanel();
		}
	}

	/**
	 * Appends one clause per recognised term. Terms are lowercased for the anatomy and observation
	 * lookups but not trimmed, so spaces around "+" become part of the key. Terms that match no
	 * rule are dropped without notice. For example, if "heart" is an anatomy key, "heart+age>40"
	 * yields anatomyWithIndex:"heart" age:[40 TO 130] .
	 */
	public void buildQueryFromTextField(String[] concepts) {
		String anatomyLogStr="";
		String obsLogStr="";
		String diseaseLogStr="";
		for (String caseSensConcept : concepts) {
			String concept = caseSensConcept.toLowerCase();
			if (anatomyMap.containsKey(concept)) {
				searchQuery += "anatomyWithIndex:" + "\"" + concept + "\" ";
				anatomyLogStr = caseSensConcept;
			} else if (observationMap.containsKey(concept)) {
				searchQuery += "property:" + "\"" + concept + "\" ";
				obsLogStr = caseSensConcept;
			} else if (diseaseMap.containsKey(caseSensConcept)) {
				searchQuery += "diseaseWithIndex:" + "\"" + caseSensConcept + "\" ";
				diseaseLogStr = caseSensConcept;
			} else if (caseSensConcept.indexOf("=") != -1) {
				// The -1 limit keeps trailing empty parts, so "gender=" splits into "gender" and
				// "".
				String[] metadata = caseSensConcept.split("\\=", -1);
				// An uppercase "TO" in the value makes a range: "age=20TO40" becomes age:[20 TO
				// 40].
				if (metadata[1].indexOf("TO")!=-1) {
					String[] rangeValues = metadata[1].split("TO", -1);
					searchQuery = searchQuery + metadata[0] + ":" + "[" + rangeValues[0].trim() + " TO " + rangeValues[1].trim() + "] ";
				} else {				
					// An observation key with a value becomes one propValue clause, such as
					// propValue:"key,value". "gender" always takes the plain field:"value" form
					// instead.
					if (this.observationMap.containsKey(metadata[0]) && !metadata[0].equals("gender")) {
						searchQuery = searchQuery + "propValue:" + "\"" + metadata[0]+","+metadata[1] + "\" ";
					} else {
						searchQuery += metadata[0] + ":" + "\"" + metadata[1] + "\" ";
					}
				}	
			} else if (caseSensConcept.indexOf(">") != -1) {
				String[] metadata = caseSensConcept.split("\\>", -1);
				String maxValue;
				// An open upper bound takes a default maximum chosen by field, so "age>40" becomes
				// age:[40 TO 130].
				if (metadata[0].equals("age")) {
					maxValue = "130";
				} else if (metadata[0].equals("date")) {
					maxValue = "2050-01-01";
				} else {
					maxValue = "100";    
				}
				searchQuery = searchQuery + metadata[0] + ":" + "[" +metadata[1].trim() + " TO " + maxValue + "] ";
			} else if (caseSensConcept.indexOf("<") != -1) {
				String[] metadata = caseSensConcept.split("\\<", -1);
				String minValue;
				// An open lower bound starts at 0, or at 1970-01-01 for dates.
				if (metadata[0].equals("age")) {
					minValue = "0";
				} else if (metadata[0].equals("date")) {
					minValue = "1970-01-01";
				} else {
					minValue = "0";
				}
				searchQuery = searchQuery + metadata[0] + ":"+ "[" + minValue + " TO " + metadata[1].trim() + "] ";
			}
		}
		// A search log entry is written only when an anatomy or disease term matched. Each log
		// string holds the last matched term of its kind, in its original case.
		if (anatomyLogStr.length()>0 || diseaseLogStr.length()>0) {
			this.searchPanel.getSearchLogCreator().createSearchLogVO(anatomyLogStr, obsLogStr, diseaseLogStr);	
		}
	}

	public String getFinalSearchQuery() {
		return searchQuery;
	}

}
