/* Stand-in for the partner's ontology search UI library (not served by any registry): the
 * administration panel, in its plainest form over the annotation index of SearchIndexCreator. It
 * lists the concept labels of the index, and its button re-reads the index from the store. */
package com.siemens.scr.ids.gui;

import com.siemens.scr.ids.indexsearch.SearchIndexCreator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AdminPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JList labelList = new JList();

	public AdminPanel() {
		super(new BorderLayout());
		JButton updateButton = new JButton("Update annotation index");
		updateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new SearchIndexCreator().updateImageAnnotations();
				listLabels();
			}
		});
		add(new JScrollPane(labelList), BorderLayout.CENTER);
		add(updateButton, BorderLayout.SOUTH);
		listLabels();
	}

	private void listLabels() {
		labelList.setListData(new TreeSet<String>(SearchIndexCreator.getAnnotatedLabels()).toArray());
	}
}
