/* Stand-in for the partner's ontology search UI library (not served by any registry): the
 * anatomy tree's popup: "View FMA Concepts" lists the FMA classes mapped to the selected RadLex
 * class; the other items add it to the Fast Search field (fastSearch) or as anatomy:"..." to the
 * Query Composer field. */
package com.siemens.scr.ids.treedisplay;

import com.siemens.scr.ids.search.common.VisOntSearchSetup;
import com.siemens.scr.ids.search.ui.SearchButtonPanel;

import dfki.km.medico.common.uriresolver.UriResolver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class AnatomyMenuListener implements ActionListener {

	private final TreeView treeView;
	private final boolean fastSearch;

	public AnatomyMenuListener(TreeView treeView, boolean fastSearch) {
		this.treeView = treeView;
		this.fastSearch = fastSearch;
	}

	public void actionPerformed(ActionEvent e) {
		String name = treeView.getSelectedName();
		if (!"View FMA Concepts".equals(e.getActionCommand())) {
			addTerm("anatomy", name, fastSearch);
		} else if (name != null) {
			StringBuilder fma = new StringBuilder();
			String[] uris = UriResolver.getInstance().getSaytList("radlexFmaMapping").getMapLowercase()
					.get(name.toLowerCase());
			for (String uri : uris == null ? new String[0] : uris) {
				if (!uri.startsWith(TreeView.ANATOMY_ROOT.substring(0, TreeView.ANATOMY_ROOT.indexOf('#')))) {
					fma.append(uri).append('\n');
				}
			}
			JOptionPane.showMessageDialog(treeView, fma.length() > 0 ? fma.toString()
					: "No FMA concept is mapped to " + name, "FMA Concepts of " + name,
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/** Adds the class name (if any) to the Fast Search field or the Query Composer field. */
	static void addTerm(String field, String name, boolean fastSearch) {
		if (name == null) {
			return;
		}
		if (fastSearch && VisOntSearchSetup.getInstance().getFastSearchPanel() != null) {
			VisOntSearchSetup.getInstance().getFastSearchPanel().addTerm(name);
		} else if (!fastSearch) {
			SearchButtonPanel.addTerm(field, name);
		}
	}
}
