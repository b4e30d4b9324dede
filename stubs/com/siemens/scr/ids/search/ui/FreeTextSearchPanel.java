/* Stand-in for the partner's ontology search UI library (not served by any registry): the Fast
 * Search field: an autocompleting term box whose terms are joined by '+' in the query field, and
 * the buttons firing "Search" and "dicom" (patient metadata). */
package com.siemens.scr.ids.search.ui;

import com.siemens.scr.ids.saytfield.OntAutoCompleter;
import com.siemens.scr.ids.searchlog.SearchLogCreator;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FreeTextSearchPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final SearchLogCreator searchLogCreator;
	private final JTextField field = new JTextField(40);
	private final OntAutoCompleter autoCompleter;
	private final JButton searchButton = new JButton("Search");
	private final JButton dicomButton = new JButton("Patient Metadata");

	public FreeTextSearchPanel(SearchLogCreator searchLogCreator) {
		this.searchLogCreator = searchLogCreator;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		final JComboBox termBox = new JComboBox();
		termBox.setPrototypeDisplayValue("123456789012345678901234567890");
		autoCompleter = new OntAutoCompleter(termBox, field, searchLogCreator);
		JButton addButton = new JButton("Add");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object term = termBox.getSelectedItem();
				if (term != null && term.toString().trim().length() > 0) {
					addTerm(term.toString().trim());
				}
				autoCompleter.createNewSearchObject();
			}
		});
		searchButton.setActionCommand("Search");
		dicomButton.setActionCommand("dicom");
		add(new JLabel("Term:"));
		add(termBox);
		add(addButton);
		add(new JLabel("Query:"));
		add(field);
		add(searchButton);
		add(dicomButton);
	}

	public String getTextFromField() {
		return field.getText();
	}

	/** Appends a term to the query field, '+'-joined. */
	public void addTerm(String term) {
		String text = field.getText().trim();
		field.setText(text.length() == 0 ? term : text + "+" + term);
	}

	public void clearTextField() {
		field.setText("");
	}

	public SearchLogCreator getSearchLogCreator() {
		return searchLogCreator;
	}

	public OntAutoCompleter getAutoCompleter() {
		return autoCompleter;
	}

	/** The listener gets the "Search" and "dicom" commands. */
	public void addButtonActionListener(ActionListener listener) {
		searchButton.addActionListener(listener);
		dicomButton.addActionListener(listener);
	}
}
