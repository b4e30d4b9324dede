/*
 * Builds the search screen: the free-text search panel at the top, and three trees (RadLex
 * anatomy, observations, diseases) in nested split panes in the center. It implements
 * FreeTextSearchInterface so that FastSearchActionListener can read the query it built and push
 * back results. Results replace the center component, and showTreePanel puts the trees back.
 * Certainty is always reported as 0 and query expansion as off.
 */
package dfki.km.medico.demo.gui.search;

import com.siemens.scr.ids.search.common.VisOntSearchSetup;
import com.siemens.scr.ids.searchlog.SearchLogCreator;
import com.siemens.scr.ids.treedisplay.AnatomyMenuListener;
import com.siemens.scr.ids.treedisplay.PrefuseTreeGenerator;
import com.siemens.scr.ids.treedisplay.PrefuseTreeListener;
import com.siemens.scr.ids.treedisplay.TreeView;
import com.siemens.scr.ids.treedisplay.VisOntPopup;

import dfki.km.medico.semsearch.FreeTextSearchInterface;
import dfki.km.medico.semsearch.QueryResultList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import prefuse.util.ui.JPrefuseTree;

public class FastSearchComposer extends JPanel implements
		FreeTextSearchInterface {

	private static final long serialVersionUID = -4417398072188228962L;
	private QueryResultList queryResultList = null;
	public JSplitPane splitPane;
	public JSplitPane newPane;

	public JPanel anatomyPanel;
	public JPanel propertiesPanel;
	public JPanel icd10Panel;

	com.siemens.scr.ids.search.ui.FreeTextSearchPanel searchPanel;

	SearchResultsPanel searchResultPanel;

	TreeView callingView = null;

	PrefuseTreeGenerator treeGenProperty = null;
	PrefuseTreeGenerator treeGenDisease = null;

	FastSearchActionListener fastSearchListener;
	
	public FastSearchComposer() {
		SearchLogCreator searchLogCreator = new SearchLogCreator();
		searchLogCreator.populateSearchLogMap();
		searchPanel = new com.siemens.scr.ids.search.ui.FreeTextSearchPanel(
			searchLogCreator);
		// Registers the search panel with the shared VisOntSearchSetup instance.
		VisOntSearchSetup.getInstance().setFastSearchPanel(searchPanel);
		// The listener gets this composer so it can call updateQueryResultTable and showTreePanel.
		fastSearchListener = new FastSearchActionListener(searchPanel, this);
		searchPanel.addButtonActionListener(fastSearchListener);

		// Anatomy Tree Panel
		callingView = new TreeView(false);
		// The ontology is read from a relative source-tree path, which resolves against the
		// working directory.
		anatomyPanel = callingView.generateTreePanel(
				"src/main/resources/ontology/radlex_owl_dl_anatomy.owl");
		anatomyPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(
						"RadLex Anatomy"),
				BorderFactory.createEmptyBorder(1, 1, 1, 1)));

		// Non-Anatomy Tree Panel
		treeGenProperty = new PrefuseTreeGenerator(
				1, false);
		propertiesPanel = treeGenProperty.getPanel();
		propertiesPanel.setBackground(Color.WHITE);		
		propertiesPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
						"Observations"),
				BorderFactory.createEmptyBorder(1, 1, 1, 1)));
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, anatomyPanel,
				propertiesPanel);
		splitPane.setDividerSize(2);
		splitPane.setContinuousLayout(true);
		splitPane.setOneTouchExpandable(true);
		// The anatomy tree gets 675 px. The outer divider at 975 px leaves roughly 300 px for
		// observations, minus the 2 px divider.
		splitPane.setDividerLocation(675);

		// ICD10
		treeGenDisease = new PrefuseTreeGenerator(
				2, false);
		icd10Panel = treeGenDisease.getPanel();
		icd10Panel.setBackground(Color.WHITE);
		icd10Panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
						"Diseases"),
				BorderFactory.createEmptyBorder(1, 1, 1, 1)));
		newPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, splitPane,
				icd10Panel);
		newPane.setDividerSize(2);
		newPane.setContinuousLayout(true);
		newPane.setOneTouchExpandable(true);
		newPane.setDividerLocation(975);

		// Must run after both tree generators exist, because it reads their trees.
		createPopup();

		// Main GUI Construction
		setLayout(new BorderLayout());
		add(searchPanel, BorderLayout.NORTH);
		add(newPane, BorderLayout.CENTER);
	}

	
	/**
	 * attach popup menus to the anatomy, observation and disease trees
	 */
	public void createPopup() {
		ArrayList<String> menuItemsAnatomy = new ArrayList<String>();
		menuItemsAnatomy.add("View FMA Concepts");
		menuItemsAnatomy.add("Add a Concept");
		VisOntPopup popup = new VisOntPopup(menuItemsAnatomy);
		popup.addActionListener(new AnatomyMenuListener(getTreeView(), true));
		getTreeView().setComponentPopupMenu(popup);
	
		ArrayList<String> menuItemsTree = new ArrayList<String>();
		menuItemsTree.add("Add a property");
		VisOntPopup popup2 = new VisOntPopup(menuItemsTree);
		PrefuseTreeListener listener1 = new PrefuseTreeListener(
				treeGenProperty, true);
		popup2.addActionListener(listener1);
		// One listener serves as both the popup's action handler and the tree's selection handler,
		// so menu actions can act on the current selection.
		getNonAnatomyTree().addTreeSelectionListener(listener1);
		getNonAnatomyTree().setComponentPopupMenu(popup2);
	
		ArrayList<String> menuItemsICDTree = new ArrayList<String>();
		menuItemsICDTree.add("Add a disease");
		VisOntPopup popup3 = new VisOntPopup(menuItemsICDTree);
		PrefuseTreeListener listener2 = new PrefuseTreeListener(
				treeGenDisease, true);
		popup3.addActionListener(listener2);
		getDiseaseTree().addTreeSelectionListener(listener2);
		getDiseaseTree().setComponentPopupMenu(popup3);
	}

	public TreeView getTreeView() {
		return callingView.getTreeView();
	}

	public JPrefuseTree getNonAnatomyTree() {

		return this.treeGenProperty.getPropertyTree();
	}

	public JPrefuseTree getDiseaseTree() {
		return this.treeGenDisease.getDiseaseTree();
	}

	public String getSearchQuery() {
		return fastSearchListener.getFinalSearchQuery();
	}

	@Override
	public float getCertaintySliderValue() {
		// The composer has no certainty slider, so it always reports 0.
		return 0;
	}

	@Override
	public String getQuery() {
		// Returns the string the listener last built, which is empty before the first search.
		return fastSearchListener.getFinalSearchQuery();
	}

	@Override
	public boolean isQueryExpansionSelected() {
		return false;
	}

	@Override
	public void updateQueryResultTable(QueryResultList resultList) {
		queryResultList = resultList;
		searchResultPanel = new SearchResultsPanel(queryResultList, searchPanel.getAutoCompleter());
		searchResultPanel.addActionListener(fastSearchListener);
		remove(1);
		repaint();
		add(searchResultPanel, BorderLayout.CENTER);	
		validate();
	}
	
	/**
	 * Puts the original split pane back, so tree state is kept. It also clears the text field and
	 * starts a new search object on the autocompleter.
	 */
	public void showTreePanel() {
		remove(1);
		repaint();
		add(newPane, BorderLayout.CENTER);
		this.searchPanel.clearTextField();
		searchPanel.getAutoCompleter().createNewSearchObject();
		validate();
	}
}
