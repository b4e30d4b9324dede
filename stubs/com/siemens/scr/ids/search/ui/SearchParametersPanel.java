/* Stand-in for the partner's ontology search UI library (not served by any registry): the Query
 * Composer's search configuration: certainty slider and query expansion. */
package com.siemens.scr.ids.search.ui;

import dfki.km.medico.demo.gui.search.CertaintySliderPanel;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class SearchParametersPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final CertaintySliderPanel certainty = new CertaintySliderPanel();
	private final JCheckBox expansion = new JCheckBox("Perform Query Expansion");

	public SearchParametersPanel() {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(certainty);
		add(expansion);
	}

	public float getCertaintyValue() {
		return certainty.getValue();
	}

	public boolean isQueryExpansionSelected() {
		return expansion.isSelected();
	}
}
