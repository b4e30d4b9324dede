/* Stand-in for the partner's ontology search UI library (not served by any registry):
 * autocompletion of the Fast Search terms (glazedlists over the anatomy, observation and disease
 * lists; annotated and often searched terms first), and the root-to-concept paths of the terms in
 * the query field. */
package com.siemens.scr.ids.saytfield;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.AutoCompleteSupport;

import com.siemens.scr.ids.indexsearch.SearchIndexCreator;
import com.siemens.scr.ids.search.common.VisOntSearchSetup;
import com.siemens.scr.ids.searchlog.SearchLogCreator;

import dfki.km.medico.common.uriresolver.UriResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import prefuse.data.Node;
import prefuse.data.Tree;

public class OntAutoCompleter {

	private final JComboBox combo;
	private final JTextField field;
	private final Set<String> anatomy, observation, disease;

	public OntAutoCompleter(JComboBox combo, JTextField field, final SearchLogCreator log) {
		this.combo = combo;
		this.field = field;
		anatomy = UriResolver.getInstance().getSaytList("radlexFmaMapping").getMapLowercase().keySet();
		observation = UriResolver.getInstance().getSaytList("observation").getMapLowercase().keySet();
		disease = UriResolver.getInstance().getSaytList("disease").getMap().keySet();
		List<String> terms = new ArrayList<String>(anatomy);
		terms.addAll(observation);
		terms.addAll(disease);
		final Set<String> annotated = SearchIndexCreator.getAnnotatedLabels();
		Collections.sort(terms, new Comparator<String>() {
			public int compare(String a, String b) {
				int c = weight(b) - weight(a);
				return c != 0 ? c : a.compareToIgnoreCase(b);
			}

			private int weight(String t) {
				return (annotated.contains(t.toLowerCase()) ? 1000 : 0) + log.getCount(t);
			}
		});
		EventList<String> list = new BasicEventList<String>();
		list.addAll(new LinkedHashSet<String>(terms));
		AutoCompleteSupport.install(combo, list).setStrict(false);
	}

	/** Starts a new term: the combo is emptied. */
	public void createNewSearchObject() {
		combo.setSelectedItem(null);
	}

	public ArrayList<String> getAnatomyPath() {
		return path(anatomy, VisOntSearchSetup.getInstance().getAnatomyTree());
	}

	public ArrayList<String> getPropPath() {
		return path(observation, VisOntSearchSetup.getInstance().getPropertiesTree());
	}

	public ArrayList<String> getDiseasePath() {
		return path(disease, VisOntSearchSetup.getInstance().getDiseaseTree());
	}

	/**
	 * The names from the tree root down to the first field term of the list; empty when there is
	 * none, only the term when the tree lacks it.
	 */
	private ArrayList<String> path(Set<String> list, Tree tree) {
		ArrayList<String> path = new ArrayList<String>();
		for (String term : field.getText().split("\\+")) {
			term = term.trim();
			if (path.isEmpty() && (list.contains(term) || list.contains(term.toLowerCase()))) {
				Node node = find(tree, term);
				for (; node != null; node = node.getParent()) {
					path.add(0, node.getString("name"));
				}
				if (path.isEmpty()) {
					path.add(term);
				}
			}
		}
		return path;
	}

	private static Node find(Tree tree, String name) {
		if (tree != null) {
			for (Iterator<?> it = tree.nodes(); it.hasNext();) {
				Node node = (Node) it.next();
				if (name.equalsIgnoreCase(node.getString("name"))) {
					return node;
				}
			}
		}
		return null;
	}
}
