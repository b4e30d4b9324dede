/* Stand-in for the partner's ontology search UI library (not served by any registry): the Query
 * Composer's query field (one for all composers) and its Search button. */
package com.siemens.scr.ids.search.ui;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SearchButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static JTextField searchField = new JTextField(50);

	private final JButton searchButton = new JButton("Search");

	public SearchButtonPanel() {
		searchButton.setActionCommand("Search");
		add(new JLabel("Query:"));
		add(searchField);
		add(searchButton);
	}

	public String getQueryString() {
		return searchField.getText();
	}

	public void addButtonActionListener(ActionListener listener) {
		searchButton.addActionListener(listener);
	}

	/** Appends a clause (field:"term") to the query field. */
	public static void addTerm(String field, String term) {
		String clause = field + ":\"" + term.replace("\"", "\\\"") + "\"";
		String text = searchField.getText().trim();
		searchField.setText(text.length() == 0 ? clause : text + " " + clause);
	}
}
