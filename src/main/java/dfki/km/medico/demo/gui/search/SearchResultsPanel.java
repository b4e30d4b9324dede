/*
 * Shows, on the left of a split pane, three single-chain trees built from the anatomy,
 * characteristic and disease paths of an OntAutoCompleter, with the results table on the right.
 * The table is shared through Setup: the first panel creates and registers it, and later panels
 * reuse it and only refill it with their own list. A button at the top sends the action command
 * "treeView" to listeners attached through addActionListener.
 */
package dfki.km.medico.demo.gui.search;

import com.siemens.scr.ids.saytfield.OntAutoCompleter;

import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.semsearch.QueryResultList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * Panel that displays the ontology tree of the hierarchy of the concepts
 * specified in the search mask. It also provides an option of going back to the
 * treeview of the ontology.
 * 
 */
public class SearchResultsPanel extends JPanel {

	private static final long serialVersionUID = 7567904248033258520L;

	private static final Logger logger = Logger.getLogger(SearchResultsPanel.class
			.getCanonicalName());

	/**
	 * Kept only to fill the shared table in the constructor.
	 */
	private QueryResultList queryResultList = null;

	// the results table shared through Setup
	QueryResultsTable queryResultsTable = null;

	/* Split Pane for showing the tree and table component */
	private JSplitPane splitPane;
	/* ScrollPanes for containing the subtrees */
	private JScrollPane jScrollPane1, jScrollPane2, jScrollPane3;
	/* JTrees for holding the tree structure of the ontology */
	private JTree diseaseTree, propTree, anatomyTree;
	/* Panel containing the tree components */
	private JPanel treePanel;
	/* Button for moving between the treeView and tabular view of the results */
	private JButton backButton;

	/**
	 * Each tree is built from a path list and then fully expanded before it is placed in its
	 * scroll pane, so the whole chain is visible at once.
	 */
	public SearchResultsPanel(QueryResultList resultList, OntAutoCompleter autoCompleter) {

		queryResultList = resultList;

		this.setLayout(new BorderLayout());
		splitPane = new JSplitPane();
		treePanel = new JPanel();
		treePanel.setLayout(new BoxLayout(treePanel, BoxLayout.Y_AXIS));
		treePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Search Terms"), BorderFactory.createEmptyBorder(1, 1,
				1, 1)));
		JPanel labelPanel1 = new JPanel();
		labelPanel1.setLayout(new BorderLayout());

		labelPanel1.add(new JLabel("Anatomy"), BorderLayout.WEST);
		treePanel.add(labelPanel1);
		jScrollPane1 = new JScrollPane();
		treePanel.add(jScrollPane1);
		anatomyTree = getSelectionTree(autoCompleter.getAnatomyPath());
		anatomyTree = expandTree(anatomyTree);
		jScrollPane1.setViewportView(anatomyTree);

		JPanel labelPanel2 = new JPanel();
		labelPanel2.setLayout(new BorderLayout());
		labelPanel2.add(new JLabel("Characteristics"), BorderLayout.WEST);
		treePanel.add(labelPanel2);
		jScrollPane2 = new JScrollPane();
		treePanel.add(jScrollPane2);
		propTree = getSelectionTree(autoCompleter.getPropPath());
		propTree = expandTree(propTree);
		jScrollPane2.setViewportView(propTree);

		JPanel labelPanel3 = new JPanel();
		labelPanel3.setLayout(new BorderLayout());
		labelPanel3.add(new JLabel("Diseases"), BorderLayout.WEST);
		treePanel.add(labelPanel3);
		jScrollPane3 = new JScrollPane();
		treePanel.add(jScrollPane3);
		diseaseTree = getSelectionTree(autoCompleter.getDiseasePath());
		diseaseTree = expandTree(diseaseTree);
		jScrollPane3.setViewportView(diseaseTree);

		// Reusing the registered table means this panel and any earlier one share the same
		// component; Swing removes a component from its old parent when it is added to a new one,
		// so only the newest panel shows the table.
		if (Setup.getInstance().getQueryResultsTable() == null) {

			queryResultsTable = new QueryResultsTable();
			queryResultsTable.updateTable(queryResultList);
			Setup.getInstance().setQueryResultsTable(queryResultsTable);
		} else {
			queryResultsTable = Setup.getInstance().getQueryResultsTable();
			queryResultsTable.updateTable(queryResultList);
		}

		splitPane.add(treePanel, JSplitPane.LEFT);
		splitPane.add(queryResultsTable.getTableComponent(), JSplitPane.RIGHT);
		// The divider is placed 275 pixels from the left, which is the width given to the trees.
		splitPane.setDividerLocation(275);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setBackground(Color.WHITE);

		// ImageIcon takes a file path here, resolved against the working directory, so the icon
		// appears only when the program runs from the project root.
		backButton = new JButton(new ImageIcon("src/main/resources/icons/backarrow.gif"));
		backButton.setText("Back To Treeview");
		buttonPanel.add(backButton,BorderLayout.EAST);

		add(buttonPanel, BorderLayout.NORTH);
		add(splitPane,BorderLayout.CENTER);
	}

	/**
	 * Turns a path into a chain in which each element is the only child of the one before:
	 * ["A","B","C"] gives A, then B, then C. A null or empty list gives a single "No Selection"
	 * node. On an exception, the message is logged and null is returned.
	 */
	private JTree getSelectionTree(ArrayList<String> foundPathList) {

		JTree tree = null;

		try {

			if (foundPathList != null && foundPathList.size() > 0) {

				DefaultMutableTreeNode top = new DefaultMutableTreeNode(foundPathList
						.get(0));
				DefaultMutableTreeNode parent = top;
				for (int i = 1; i < foundPathList.size(); i++) {

					DefaultMutableTreeNode child = new DefaultMutableTreeNode(foundPathList
							.get(i));
					parent.add(child);
					parent = child;
				}

				tree = new JTree(top);
			} else {

				tree = new JTree(new DefaultMutableTreeNode("No Selection"));
			}
		} catch (Exception e) {

			logger.error(e.getMessage());
		}

		return tree;
	}

	private JTree expandTree(JTree tree) {

		// getRowCount is read again on every pass, because expanding row i adds its child as a new
		// row; a three-node chain therefore ends with all three rows shown.
		for (int i = 0; i < tree.getRowCount(); i++) {

			tree.expandRow(i);
		}

		return tree;
	}
	
	public void addActionListener(ActionListener al){
		
		// The command is set on every call, so each attached listener receives "treeView" from the
		// button.
		this.backButton.setActionCommand("treeView");
		
		// add a listener on the back button
		this.backButton.addActionListener(al);
	}


}
