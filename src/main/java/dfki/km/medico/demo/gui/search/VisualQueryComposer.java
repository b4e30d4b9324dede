package dfki.km.medico.demo.gui.search;

import com.siemens.scr.ids.search.ui.SearchButtonPanel;
import com.siemens.scr.ids.search.ui.SearchParametersPanel;
import com.siemens.scr.ids.treedisplay.AnatomyMenuListener;
import com.siemens.scr.ids.treedisplay.PrefuseTreeGenerator;
import com.siemens.scr.ids.treedisplay.PrefuseTreeListener;
import com.siemens.scr.ids.treedisplay.TreeView;
import com.siemens.scr.ids.treedisplay.VisOntPopup;

import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.demo.gui.listener.QueryResultListInternalFrameListener;
import dfki.km.medico.semsearch.FreeTextSearchInterface;
import dfki.km.medico.semsearch.QueryResultList;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import prefuse.util.ui.JPrefuseTree;

/**
 * Search panel with the anatomy, observation, disease, patient and search configuration tabs above
 * a search button panel. It also answers the FreeTextSearchInterface calls by reading those
 * panels.
 */
public class VisualQueryComposer extends JPanel implements
		FreeTextSearchInterface {

	private static final long serialVersionUID = -7688827241662838405L;

	JTabbedPane tabbedPane;
	public JPanel anatomyPanel;
	public Container pane;

	public JPanel propertiesPanel;
	public JPanel icd10Panel;
	public PatientDataPanel patientDataPanel;

	public SearchParametersPanel searchParametersPanel;

	// Keeps the display of the Treeview
	TreeView callingView = null;
	// Keeps the display of the PrefuseTree
	PrefuseTreeGenerator treeGenProperty = null;

	// Keeps the display of the Disease tree
	PrefuseTreeGenerator treeGenDisease = null;

	private SearchButtonPanel searchButtonPanel;

	private QueryResultList queryResultList = null;

	/**
	 * default constructor
	 * 
	 * creates a new visual query composer and registers all neccessary listeners
	 */
	public VisualQueryComposer() {

		// Create a tabbed pane
		tabbedPane = new JTabbedPane();
		tabbedPane.setName("freeTextTabbedPane");
		// Anatomy VisOnt tree
		callingView = new TreeView();
		// The ontology path is relative, so it resolves against the working directory the program
		// is started from.
		anatomyPanel = callingView
				.generateTreePanel("src/main/resources/ontology/radlex_owl_dl_anatomy.owl");
		tabbedPane.addTab("Anatomy", anatomyPanel);

		// Attributes Prefuse tree
		treeGenProperty = new PrefuseTreeGenerator(
				1, true);
		propertiesPanel = treeGenProperty.getPanel();
		tabbedPane.addTab("Observation", propertiesPanel);

		// ICD10 tree
		treeGenDisease = new PrefuseTreeGenerator(
				2, true);
		// Both tree generators must exist before createPopup runs, because it attaches popups and
		// listeners to their trees.
		icd10Panel = treeGenDisease.getPanel();
		tabbedPane.addTab("Disease", icd10Panel);

		// Creating the popups
		createPopup();

		// Patient Selection
		patientDataPanel = new PatientDataPanel(false);
		patientDataPanel
				.addActionListener(new PatientDataPanelListener(patientDataPanel));
		tabbedPane.addTab("Patient", patientDataPanel);

		// Searchparameters tab

		searchParametersPanel = new SearchParametersPanel();
		tabbedPane.addTab("Search Configuration", searchParametersPanel);

		// panel for the execution of the search
		searchButtonPanel = new SearchButtonPanel();

		// finally set-up the layout with the TabbedPane above the Button Panel

		this.setLayout(new BorderLayout());

		// CENTER gives the tabs all remaining space, while SOUTH keeps the search button panel at
		// its preferred height along the bottom.
		this.add(tabbedPane, BorderLayout.CENTER);
		this.add(searchButtonPanel, BorderLayout.SOUTH);

	}

	/**
	 * creates the popups on the three views in the visual query composer and
	 * registers the respective listeners
	 */
	public void createPopup() {
		// Anatomy Tree View

		ArrayList<String> menuItemsAnatomy = new ArrayList<String>();
		menuItemsAnatomy.add("Add Term In Search");
		menuItemsAnatomy.add("View FMA Concepts");
		menuItemsAnatomy.add("Add a Concept");
		VisOntPopup popup = new VisOntPopup(menuItemsAnatomy);
		// Each popup gets its listener before it is attached, so every menu item is handled from
		// the first time it is shown.
		popup.addActionListener(new AnatomyMenuListener(getTreeView(), false));
		getTreeView().setComponentPopupMenu(popup);

		// Property and Disease tree view
		ArrayList<String> menuItemsTree = new ArrayList<String>();
		menuItemsTree.add("Add Term In Search");

		// populate popup menus
		VisOntPopup popup2 = new VisOntPopup(menuItemsTree);
		// Both popups share the same item list, but each is its own instance so each can carry a
		// listener bound to its own tree generator.
		VisOntPopup popup3 = new VisOntPopup(menuItemsTree);
		// add listeners
		PrefuseTreeListener listener1 = new PrefuseTreeListener(treeGenProperty,
				false);
		popup2.addActionListener(listener1);
		getNonAnatomyTree().setComponentPopupMenu(popup2);
		// The same listener handles popup menu actions and selection changes on the property tree.
		getNonAnatomyTree().addTreeSelectionListener(listener1);

		PrefuseTreeListener listener2 = new PrefuseTreeListener(treeGenDisease,
				false);
		popup3.addActionListener(listener2);
		getDiseaseTree().setComponentPopupMenu(popup3);
		getDiseaseTree().addTreeSelectionListener(listener2);
	}

	/**
	 * gets the treeView of the anatomy tree of this composer
	 * 
	 * @return The treeView of the anatomy tree
	 */
	public TreeView getTreeView() {
		return callingView.getTreeView();
	}

	/**
	 * gets the property tree of this composer
	 * 
	 * @return the property tree
	 */
	public JPrefuseTree getNonAnatomyTree() {
		return treeGenProperty.getPropertyTree();
	}

	/**
	 * gets the disease tree of this composer
	 * 
	 * @return the disease tree
	 */
	public JPrefuseTree getDiseaseTree() {
		return treeGenDisease.getDiseaseTree();
	}

	/**
	 * adds an action listener to the search button
	 * 
	 */
	public void addButtonActionListener(ActionListener al) {
		searchButtonPanel.addButtonActionListener(al);
	}

	/**
	 * FreeTextSearchInterface implementation Concept-Based Query Interface
	 * Customization Retrieves the set certainty confidence value
	 */
	public float getCertaintySliderValue() {
		// The certainty value comes from the search configuration tab, not from the search button
		// panel.
		return searchParametersPanel.getCertaintyValue();
	}

	/**
	 * FreeTextSearchInterface implementation Returns the typed text in the
	 * JTextField as string
	 */
	public String getQuery() {
		// The query text is read from the search button panel, not from any tree.
		return searchButtonPanel.getQueryString();
	}

	/**
	 * FreeTextSearchInterface implementation determines if the query expansion
	 * option is selected in the UI
	 */
	public boolean isQueryExpansionSelected() {
		return searchParametersPanel.isQueryExpansionSelected();
	}

	/**
	 * FreeTextSearchInterface implementation Concept-Based Query Interface
	 * updates the "query result"-table after a successful search
	 */
	public void updateQueryResultTable(QueryResultList queryResultList) {

		// The list is stored before the table is touched, so getQueryResultList returns the latest
		// results even if the update fails.
		this.queryResultList = queryResultList;
		// The results table is created only on the first search and kept in Setup. Later searches
		// only refresh its contents and create no new frame.
		if (Setup.getInstance().getQueryResultsTable() == null) {
			QueryResultsTable queryResultsTable = new QueryResultsTable();
			queryResultsTable.updateTable(queryResultList);
			
			JInternalFrame frame = TalsaRexPanelWrapper.wrap(queryResultsTable
					.getTableComponent(), "Query Results");
			
			// The frame listener is registered once, together with the frame.
			frame.addInternalFrameListener(new QueryResultListInternalFrameListener());
			
			Setup.getInstance().setQueryResultsTable(queryResultsTable);
		} else {
			Setup.getInstance().getQueryResultsTable().updateTable(
					queryResultList);
		}

	}

	/**
	 * @return the queryResultList
	 */
	public QueryResultList getQueryResultList() {
		return queryResultList;
	}
}
