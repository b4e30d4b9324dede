/*
 * Lays out a form for patient and study criteria: nine labelled rows of text fields and
 * radio-button groups in a two-column grid, above an Add button. The controls are package-visible
 * fields, so a listener in this package reads them directly when the button fires;
 * addActionListener attaches that listener. The isFastSearch flag only changes the button's look
 * here, and the listener reads it back to decide where the built query goes.
 */
package dfki.km.medico.demo.gui.search;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class PatientDataPanel extends JPanel {
	
	private static final long serialVersionUID = -8306076189149108062L;

	JLabel ageLabel;
	JLabel genderLabel;
	JLabel smokingLabel;
	JLabel dateLabel;
	JLabel descLabel;
	JLabel modLabel;
	
	JLabel dummyLabel;
	
	/**
	 * Package-private so PatientDataPanelListener reads each field's text directly when Add is
	 * clicked; an empty field adds no criterion.
	 */
	JTextField ageField;
	JTextField nameField;
	JTextField patientIDField;
	JTextField accessionIDField;
	JTextField smokingField;
	JTextField dateField;
	JTextField descField;
	
	JButton addButton;
	
	/**
	 * Radio buttons in two groups; each ButtonGroup allows at most one selection, and the N/A
	 * choice, selected by default, adds no criterion.
	 */
	JRadioButton male;
	JRadioButton female;
	JRadioButton crButton;
	JRadioButton ctButton;
	JRadioButton mrButton;
	JRadioButton naButton1;
	JRadioButton naButton2;
	
	/**
	 * Fixed at construction; decides the Add button's label here and where the listener sends the
	 * built query.
	 */
	boolean isFastSearch;
	
	/**
	 * Each field and radio row gets these pixel dimensions as its minimum, preferred and maximum
	 * size.
	 */
	private int textFieldHeight = 25;
	private int textFieldWidth = 250;
	
	public PatientDataPanel(boolean isFastSearch){
		this.isFastSearch = isFastSearch;
		JPanel dataPanel = new JPanel();
		// Nine rows of two columns: one row for each label and its input, added in pairs from Name
		// down to Modality.
		dataPanel.setLayout(new GridLayout(9,2));
		dataPanel.add(new JLabel("Name:"));
		this.nameField = new JTextField(20);
		this.nameField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
		this.nameField.setPreferredSize(new Dimension(textFieldWidth, textFieldHeight));
		this.nameField.setMaximumSize(new Dimension(textFieldWidth, textFieldHeight));
		dataPanel.add(this.nameField);
		dataPanel.add(new JLabel("Patient ID:"));
		this.patientIDField = new JTextField(20);
		this.patientIDField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
		this.patientIDField.setPreferredSize(new Dimension(textFieldWidth, textFieldHeight));
		this.patientIDField.setMaximumSize(new Dimension(textFieldWidth, textFieldHeight));
		// Disabled, like the smoking, description and accession fields, so the user cannot type in
		// them; the listener still reads them and adds a criterion only if they hold text.
		this.patientIDField.setEnabled(false);
		dataPanel.add(this.patientIDField);
		dataPanel.add(new JLabel("Age:"));
		// Age may be a single number or a range written as "from TO to", for example "30 TO 40";
		// the listener parses both ends as integers.
		this.ageField = new JTextField(20);
		this.ageField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
		this.ageField.setPreferredSize(new Dimension(textFieldWidth, textFieldHeight));
		this.ageField.setMaximumSize(new Dimension(textFieldWidth, textFieldHeight));
		dataPanel.add(this.ageField);
		dataPanel.add(new JLabel("Gender:"));
		ButtonGroup group1 = new ButtonGroup();
		this.male = new JRadioButton("M", false);
		this.female = new JRadioButton("F", false);
		// N/A starts selected, so by default neither gender criterion is added.
		this.naButton1 = new JRadioButton("N/A", true);
		JPanel r1Panel = new JPanel(new GridLayout(1,2));
		group1.add(this.male);
		group1.add(this.female);
		group1.add(this.naButton1);
		r1Panel.add(this.male);
		r1Panel.add(this.female);
		r1Panel.add(this.naButton1);
		r1Panel.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
		r1Panel.setPreferredSize(new Dimension(textFieldWidth, textFieldHeight));
		r1Panel.setMaximumSize(new Dimension(textFieldWidth, textFieldHeight));
		
		
		dataPanel.add(r1Panel);
		dataPanel.add(new JLabel("Smoking Status:"));
		this.smokingField = new JTextField(20);
		this.smokingField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
		this.smokingField.setPreferredSize(new Dimension(textFieldWidth, textFieldHeight));
		this.smokingField.setMaximumSize(new Dimension(textFieldWidth, textFieldHeight));
		this.smokingField.setEnabled(false);
		dataPanel.add(this.smokingField);
		dataPanel.add(new JLabel("Study Date (yyyy-mm-dd):"));
		this.dateField = new JTextField(20);
		this.dateField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
		this.dateField.setPreferredSize(new Dimension(textFieldWidth, textFieldHeight));
		this.dateField.setMaximumSize(new Dimension(textFieldWidth, textFieldHeight));
		dataPanel.add(this.dateField);
		dataPanel.add(new JLabel("Study Description:"));
		this.descField = new JTextField(20);
		this.descField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
		this.descField.setPreferredSize(new Dimension(textFieldWidth, textFieldHeight));
		this.descField.setMaximumSize(new Dimension(textFieldWidth, textFieldHeight));
		this.descField.setEnabled(false);
		dataPanel.add(this.descField);
		dataPanel.add(new JLabel("Accession Number/ID:"));
		this.accessionIDField = new JTextField(20);
		this.accessionIDField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
		this.accessionIDField.setPreferredSize(new Dimension(textFieldWidth, textFieldHeight));
		this.accessionIDField.setMaximumSize(new Dimension(textFieldWidth, textFieldHeight));
		this.accessionIDField.setEnabled(false);
		dataPanel.add(this.accessionIDField);
		dataPanel.add(new JLabel("Modality:"));
		ButtonGroup group2 = new ButtonGroup();
		this.crButton = new JRadioButton("CR", false);
		this.ctButton = new JRadioButton("CT", false);
		this.mrButton = new JRadioButton("MR", false);
		this.naButton2 = new JRadioButton("N/A", true);
		JPanel r2Panel = new JPanel();
		group2.add(this.crButton);
		group2.add(this.ctButton);
		group2.add(this.mrButton);
		group2.add(this.naButton2);
		r2Panel.add(this.crButton);
		r2Panel.add(this.ctButton);
		r2Panel.add(this.mrButton);
		r2Panel.add(this.naButton2);
		r2Panel.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
		r2Panel.setPreferredSize(new Dimension(textFieldWidth, textFieldHeight));
		r2Panel.setMaximumSize(new Dimension(textFieldWidth, textFieldHeight));

		
		
		dataPanel.add(r2Panel);
		
		JPanel submitPanel = new JPanel();
		
		if(this.isFastSearch){
			this.addButton = new JButton("Add in search");
		} else {
			// ImageIcon resolves this path against the working directory, so the arrow only
			// appears when the program runs from the project root.
			this.addButton = new JButton("Add", new ImageIcon("src/main/resources/icons/downarrow.png"));
		}
		// Both button variants share this action command, which is what the listener checks before
		// building the query.
		this.addButton.setActionCommand("Add");
		submitPanel.add(this.addButton);
		
	    // A vertical split with a zero-width divider stacks the form above the button with no
	    // visible handle.
	    JSplitPane vpane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, dataPanel, submitPanel);
	    vpane.setDividerSize(0);
	    
	    add(vpane);
		
	}
	
	public void addActionListener(ActionListener al){
		this.addButton.addActionListener(al);
	}
}
