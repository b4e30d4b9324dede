/* Stand-in for the partner's ontology search UI library (not served by any registry): the
 * anatomy class tree: the tree RadSemMT built (VisOntSearchSetup), or else the OWL file's tree below
 * RadLex's anatomical entity, shown through prefuse's tree model. */
package com.siemens.scr.ids.treedisplay;

import com.siemens.scr.ids.search.common.VisOntSearchSetup;
import com.siemens.scr.ids.search.ui.OWLTreeConverterThread;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import prefuse.data.Node;
import prefuse.data.Tree;
import prefuse.util.ui.JPrefuseTree;

public class TreeView extends JTree {

	private static final long serialVersionUID = 1L;

	static final String ANATOMY_ROOT = "http://bioontology.org/projects/ontologies/radlex/radlex_owl_dl#RID3";

	public TreeView() {
	}

	/** Query Composer mode (true) or Fast Search mode: both show the same tree. */
	public TreeView(boolean composerMode) {
	}

	public JPanel generateTreePanel(String owlPath) {
		setModel(new JPrefuseTree(classTree(VisOntSearchSetup.getInstance().getAnatomyTree(), owlPath,
				ANATOMY_ROOT), "name").getModel());
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(this), BorderLayout.CENTER);
		return panel;
	}

	/** The given tree, or else the one built from the OWL file below the root. */
	static Tree classTree(Tree tree, String owlPath, String root) {
		if (tree == null) {
			OWLTreeConverterThread converter = new OWLTreeConverterThread(owlPath, root, false);
			converter.run();
			tree = converter.getTree();
		}
		return tree;
	}

	@Override
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		return value instanceof Node ? ((Node) value).getString("name") : String.valueOf(value);
	}

	public TreeView getTreeView() {
		return this;
	}

	/** The name of the selected class, or null. */
	public String getSelectedName() {
		return selectedName(getLastSelectedPathComponent());
	}

	static String selectedName(Object node) {
		return node instanceof Node ? ((Node) node).getString("name") : null;
	}
}
