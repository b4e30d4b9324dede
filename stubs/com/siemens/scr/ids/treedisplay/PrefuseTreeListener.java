/* Stand-in for the partner's ontology search UI library (not served by any registry): the
 * actions of the observation and disease trees: the selected class is added to the Fast Search
 * field (fastSearch) or as property:"..." / disease:"..." to the Query Composer field. */
package com.siemens.scr.ids.treedisplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class PrefuseTreeListener implements ActionListener, TreeSelectionListener {

	private final PrefuseTreeGenerator generator;
	private final boolean fastSearch;
	private String selected;

	public PrefuseTreeListener(PrefuseTreeGenerator generator, boolean fastSearch) {
		this.generator = generator;
		this.fastSearch = fastSearch;
	}

	public void valueChanged(TreeSelectionEvent e) {
		selected = TreeView.selectedName(e.getPath().getLastPathComponent());
	}

	public void actionPerformed(ActionEvent e) {
		AnatomyMenuListener.addTerm(generator.getKind() == 1 ? "property" : "disease", selected, fastSearch);
	}
}
