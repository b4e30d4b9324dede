/*
 * Builds a Lucene-style field query from the PatientDataPanel's inputs when its Add button fires,
 * adding one " field:value" clause for each filled field or chosen radio button. In fast-search
 * mode the clauses are appended to patientSearchQuery, read later through getPatientSearchQuery,
 * and the hosting internal frame is closed. Otherwise they are written into the shared
 * SearchButtonPanel search field. A non-numeric age stops the whole build and shows a message
 * instead.
 */
package dfki.km.medico.demo.gui.search;

import com.siemens.scr.ids.search.ui.SearchButtonPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class PatientDataPanelListener implements ActionListener {
	
	private final static Logger logger = Logger.getLogger(PatientDataPanelListener.class.getCanonicalName());
	/**
	 * The frame closed after a fast-search Add; only the two-argument constructor sets it.
	 */
	JInternalFrame parentIFrame;
	
	PatientDataPanel patientDataPanel;
	
	/**
	 * Starts empty and grows with each fast-search Add; nothing here clears it.
	 */
	String patientSearchQuery = "";
	
	public PatientDataPanelListener(PatientDataPanel panel){
		this.patientDataPanel = panel;
	}
	
	public PatientDataPanelListener(PatientDataPanel panel, JInternalFrame parentIFrame){
		this.parentIFrame = parentIFrame;
		this.patientDataPanel = panel;
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		try{
			if (e.getActionCommand().equals("Add")) {
				// Each clause starts with a space, so clauses join without a separator step; for
				// age 30, gender F and modality CT the result is ` age:"30" gender:"F"
				// modality:"CT"`.
				String searchStr = "";

				if (this.patientDataPanel.ageField.getText().length() > 0) {
					if (this.patientDataPanel.ageField.getText().indexOf("TO") == -1) {
						// Parsing only checks that the age is an integer, throwing
						// NumberFormatException into the catch below otherwise; an age of -1 adds
						// no clause.
						if(Integer.parseInt(this.patientDataPanel.ageField.getText()) != -1){
							searchStr += " age:\"" + this.patientDataPanel.ageField.getText().trim()
								+ "\"";
						}
					} else {
						// "30 TO 40" splits into "30 " and " 40", which are trimmed into the
						// clause age:[30 TO 40]; any text after a second TO is ignored.
						String[] rangeValues = this.patientDataPanel.ageField.getText().split("TO", -1);
						if(Integer.parseInt(rangeValues[0].trim()) != -1 &&
								Integer.parseInt(rangeValues[1].trim()) != -1){
							searchStr += " age:[" + rangeValues[0].trim() + " TO " + rangeValues[1].trim() + "]";
						}
					}

				}
				
				if (this.patientDataPanel.nameField.getText().length() > 0) {
					searchStr += " name:\"" + this.patientDataPanel.nameField.getText().trim() + "\"";
				}
				if (this.patientDataPanel.smokingField.getText().length() > 0) {
					searchStr += " smoking:\"" + this.patientDataPanel.smokingField.getText().trim() + "\"";
				}
				if(this.patientDataPanel.dateField.getText().length() > 0){
					if(this.patientDataPanel.dateField.getText().indexOf("TO") == -1){
						searchStr += " date:\"" + this.patientDataPanel.dateField.getText().trim() + "\"";
					} else {
						String[] rangeValues = this.patientDataPanel.dateField.getText().split("TO", -1);
						searchStr += " date:[" + rangeValues[0].trim() + " TO " + rangeValues[1].trim() + "]";
					}
				}
				if(this.patientDataPanel.descField.getText().length() > 0){
					searchStr += " desc:\"" + this.patientDataPanel.descField.getText().trim() + "\"";
				}
				if (this.patientDataPanel.male.isSelected()) {
					searchStr += " gender:\"M\"";
				}
				if (this.patientDataPanel.female.isSelected()) {
					searchStr += " gender:\"F\"";
				}
				if(this.patientDataPanel.crButton.isSelected()){
					searchStr += " modality:\"CR\"";
				} else if(this.patientDataPanel.ctButton.isSelected()){
					searchStr += " modality:\"CT\"";
				} else if(this.patientDataPanel.mrButton.isSelected()){
					searchStr += " modality:\"MR\"";
				}
				if(this.patientDataPanel.patientIDField.getText().length() > 0){
					searchStr += " patId:\"" + this.patientDataPanel.patientIDField.getText().trim() + "\"";
				}
				if(this.patientDataPanel.accessionIDField.getText().length() > 0){
					searchStr += " accessionId:\"" + this.patientDataPanel.accessionIDField.getText().trim() + "\"";
				}
				
				
				
				if (this.patientDataPanel.isFastSearch) {
					// for fast search: collect the query and close the frame
					patientSearchQuery += searchStr;
					logger.debug("patient search query - "+patientSearchQuery);
					
					// The query stays in this listener after the frame is disposed, so
					// getPatientSearchQuery can still return it.
					this.parentIFrame.dispose();
				} else {
					// write in normal search field
					if (SearchButtonPanel.searchField.getText().length() > 0) {
						// append to current query
						String finalSearch = SearchButtonPanel.searchField.getText() + " "
								+ searchStr;
						// A space separates the existing text from the new clauses, so earlier
						// criteria are kept and the new ones follow them.
						SearchButtonPanel.searchField.setText(finalSearch);
					} else {
						// set to entered query
						SearchButtonPanel.searchField.setText(searchStr);
					}
				}
			}
		} catch(NumberFormatException ne){
			JOptionPane.showMessageDialog(this.patientDataPanel,
		            "Please provide the age as a number",
		            "RadSemLight",
		            JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	public String getPatientSearchQuery(){
		return this.patientSearchQuery;
	}

}
