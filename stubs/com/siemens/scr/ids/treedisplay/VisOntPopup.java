/* Stand-in for the partner's ontology search UI library (not served by any registry): a popup
 * menu of the ontology trees; each item fires its label as action command. */
package com.siemens.scr.ids.treedisplay;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class VisOntPopup extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	public VisOntPopup(ArrayList<String> itemLabels) {
		for (String label : itemLabels) {
			add(new JMenuItem(label));
		}
	}

	public void addActionListener(ActionListener listener) {
		for (Component item : getComponents()) {
			((JMenuItem) item).addActionListener(listener);
		}
	}
}
