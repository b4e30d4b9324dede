/* Stand-in for the partner's ontology search UI library (not served by any registry): the
 * administration panel; no member of it is called, so an empty panel is its whole replacement. */
package com.siemens.scr.ids.gui;

import javax.swing.JPanel;

public class AdminPanel extends JPanel {

	private static final long serialVersionUID = 1L;
}
