/*
 * Wraps a SAYT concept list in a combo box with type-ahead completion. getComboBox loads the
 * list's entries into a Glazed Lists event list and installs completion on a new box; setItemList
 * then swaps the entries. setItemList works only after getComboBox has been called, because the
 * event list is created there. The filename given to the second constructor is not used.
 */
package dfki.km.medico.demo.gui.sayt;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.AutoCompleteSupport;

import dfki.km.medico.common.sayt.SAYTListML;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class SAYTPanel extends JPanel {

	private static final long serialVersionUID = 1379058380095490519L;

	private SAYTListML saytList;

	private JComboBox cb;

	private EventList<String> conceptNamesEventList;

	public SAYTPanel(SAYTListML saytList) {
		this.saytList = saytList;
	}
	
	public SAYTPanel(SAYTListML saytList, String treeMLfilename) {
		this.saytList = saytList;
	}

	public JComboBox getComboBox() {
		// Create and populate an EventList
		conceptNamesEventList = new BasicEventList();
		conceptNamesEventList.addAll(saytList.getAll(""));

		// Create the JComboBox
		cb = new JComboBox();

		AutoCompleteSupport autoCompleteSupport = AutoCompleteSupport
				.install(cb, conceptNamesEventList);
		// Non-strict mode lets the user keep typed text that matches no entry.
		autoCompleteSupport.setStrict(false);
		// The 40-character prototype fixes the box width without measuring every item.
		cb.setPrototypeDisplayValue("1234567890123456789012345678901234567890");
		return cb;
	}
	
	public void setItemList(String[] list){
		// Each getComboBox call creates a fresh list, so this changes only the most recently
		// created box.
		conceptNamesEventList.clear();
		for(String s : list){
			conceptNamesEventList.add(s);
		}
	}
}
