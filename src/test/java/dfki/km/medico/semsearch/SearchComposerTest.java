/*
 * Drives the Query Composer and Fast Search panels on the Swing event thread against the small
 * annotation store that SemanticSearchTest.stores loads, picking terms through tree popup menus
 * and pressing Search. Each query text or results page is kept in out and asserted only after
 * invokeAndWait returns. A Dialogs thread started before the run answers modal message boxes and
 * records what they showed, so the final checks can expect exactly one error message, from the
 * age> query.
 */
package dfki.km.medico.semsearch;

import static dfki.km.medico.demo.gui.image.ImageHandlerTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.siemens.scr.ids.search.common.VisOntSearchSetup;
import com.siemens.scr.ids.search.ui.FreeTextSearchPanel;
import com.siemens.scr.ids.search.ui.SearchButtonPanel;

import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.search.FastSearchComposer;
import dfki.km.medico.demo.gui.search.FreeTextSearchActionListener;
import dfki.km.medico.demo.gui.search.QueryResultsTable;
import dfki.km.medico.demo.gui.search.VisualQueryComposer;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.talsaRex.ui.Dialogs;

/**
 * Query Composer and Fast Search through their own listeners, with terms picked in the trees.
 */
public class SearchComposerTest {

	/** Selects the class in the tree and clicks the popup item. */
	static void pick(JTree tree, String name, String item) {
		// Each row is expanded as it is visited, so getRowCount grows and the loop also reaches
		// the children it has just revealed; if several rows render as name, the last one visited
		// stays selected.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
			if (tree.convertValueToText(tree.getPathForRow(i).getLastPathComponent(), false, false, false, i,
					false).equals(name)) {
				tree.setSelectionRow(i);
			}
		}
		// The popup is searched only after the tree walk, so the matching item is clicked with the
		// chosen row already selected; items are matched by exact text.
		for (Component c : tree.getComponentPopupMenu().getComponents()) {
			if (((JMenuItem) c).getText().equals(item)) {
				((JMenuItem) c).doClick();
			}
		}
	}

	/**
	 * Returns the text of the results pane inside the results table currently registered in Setup,
	 * so it only works while the test has a table set.
	 */
	static String results() {
		return search(Setup.getInstance().getQueryResultsTable().getTableComponent(), JEditorPane.class,
				"searchResultTable").getText();
	}

	@Test
	public void queryComposerAndFastSearch() throws Exception {
		// This class has no setup of its own, so it loads the ontology and annotation stores
		// through the other test's method.
		SemanticSearchTest.stores();
		// Slots: the composer query and its results, then for Fast Search the field text and
		// results for left ventricle, the same for lung, and the results of age=.
		final String[] out = new String[7];
		// Null input means the thread types nothing and only presses Yes or OK.
		final Dialogs dialogs = new Dialogs(null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A fresh results table is registered for the run and cleared at its end, so
				// results() reads only this run's output.
				Setup.getInstance().setQueryResultsTable(new QueryResultsTable());
				VisualQueryComposer vqc = new VisualQueryComposer();
				vqc.addButtonActionListener(new FreeTextSearchActionListener(vqc));
				pick(vqc.getTreeView(), "heart", "Add Term In Search");
				pick(vqc.getNonAnatomyTree(), "nodule", "Add Term In Search");
				out[0] = SearchButtonPanel.searchField.getText();
				// Expansion is needed here: without it heart has no direct hit, and with it a.png
				// matches through its left ventricle region, as dispatcherFieldsAndErrors shows.
				search(vqc.searchParametersPanel, JCheckBox.class, "Perform Query Expansion").setSelected(true);
				search(vqc, AbstractButton.class, "Search").doClick();
				out[1] = results();

				FastSearchComposer fast = new FastSearchComposer();
				FreeTextSearchPanel panel = VisOntSearchSetup.getInstance().getFastSearchPanel();
				pick(fast.getTreeView(), "left ventricle", "Add a Concept");
				out[2] = panel.getTextFromField();
				search(panel, AbstractButton.class, "Search").doClick();
				out[3] = results();
				// After returning to the tree view, the field is expected to hold only lung, not
				// both concepts.
				search(fast, AbstractButton.class, "Back To Treeview").doClick();
				pick(fast.getTreeView(), "lung", "Add a Concept");
				out[4] = panel.getTextFromField();
				search(panel, AbstractButton.class, "Search").doClick();
				out[5] = results();
				// a key with '=' but no value matches nothing; one with '>' but no number is no valid query
				panel.addTerm("age=");
				search(panel, AbstractButton.class, "Search").doClick();
				out[6] = results();
				// Emptied so that age> is the whole query rather than being added after age=.
				panel.clearTextField();
				panel.addTerm("age>");
				// This search is expected to open the one dialog that Dialogs records; no results
				// are read afterwards.
				search(panel, AbstractButton.class, "Search").doClick();
				Setup.getInstance().setQueryResultsTable(null);
			}
		});
		assertEquals("anatomy:\"heart\" property:\"nodule\"", out[0]);
		assertTrue(out[1], out[1].contains("a.png"));
		assertEquals("left ventricle", out[2]);
		assertTrue(out[3], out[3].contains("a.png") && !out[3].contains("b.png"));
		assertEquals("lung", out[4]);
		assertTrue(out[5], out[5].contains("b.png") && !out[5].contains("a.png"));
		assertTrue(out[6], !out[6].contains("b.png"));
		dialogs.interrupt();
		assertEquals(1, dialogs.seen.size());
		// Dialogs records each dialog as its title, a colon and its message, so this expects a box
		// titled Message.
		assertTrue(dialogs.seen.get(0), dialogs.seen.get(0).startsWith("Message: Please enter a valid lucene query"));
	}
}
