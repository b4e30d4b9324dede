/*
 * Builds a Swing panel that offers tissue-type contrast windows and applies a chosen or typed
 * window to the image of the current image handler. Window bounds come from two local ontology
 * files read into a triple store; each tissue class with both bounds becomes one entry in
 * listContrastWindows. Selecting a combo entry copies its bounds into the two text fields and
 * calls updateContent, which parses them and sets the image's display range. Reset clears the
 * fields and restores the processor's own range.
 */
package dfki.km.medico.demo.gui.image;

import dfki.km.medico.common.exceptions.MedicoQueryResultException;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.demo.common.datatypes.ContrastWindow;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.tsa.generated.unified.Thing;
import dfki.km.medico.tsa.generated.unified.TissueType;

import ij.ImagePlus;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.ontoware.rdf2go.exception.ModelRuntimeException;
import org.ontoware.rdf2go.model.node.Node;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.util.TypeConverter;

/**
 * Panel for contrast windowing with predefined tissue type windows
 */
public class ContrastWindowingPanel extends JPanel {

	private static final long serialVersionUID = 8084440053671949831L;

	/**
	 * Filled by loadContrastWindows; entry i matches combo item i as inserted by updateCombo, and
	 * the item listener depends on that match.
	 */
	private List<ContrastWindow> listContrastWindows = new ArrayList<ContrastWindow>();

	private JComboBox combobox;
	

	private JTextField minField;
	private JTextField maxField;

	
	public ContrastWindowingPanel() {
		initializeGui();
		// Order matters: initializeGui creates the combo box and loadContrastWindows fills the
		// list, and updateCombo needs both.
		loadContrastWindows();
		
		updateCombo();
	}

	/**
	 * If the model is null or not open, nothing is loaded and the combo box stays empty.
	 */
	private void loadContrastWindows() {
		TripleStoreConnection tsc = new TripleStoreConnection();

		// load triples from the local ontology files
		if (tsc.getModel() != null && tsc.getModel().isOpen()) {
			// Read failures are only printed, so the query below still runs on whatever triples
			// were loaded.
			try {
				try (FileInputStream in = new FileInputStream("src/main/resources/fmaAnnotations.owl")) {
					tsc.getModel().readFrom(in);
				}
				try (FileInputStream in = new FileInputStream("src/main/resources/unified.owl")) {
					tsc.getModel().readFrom(in);
				}
			} catch (ModelRuntimeException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Asks for every subject that is a subclass of TissueType; a null result throws out of
			// the constructor.
			List<Node> findStatementsSubjects = tsc.getFindStatementsSubjects(
					Variable.ANY, Thing.SUBCLASSOF, TissueType.RDFS_CLASS);
			if (findStatementsSubjects == null) {
				throw new MedicoQueryResultException(
						"Could not retrieve any TissueType annotations from the Triple Store.\nIs the connection to the Triple Store working correctly?");
			}
			for (Node n : findStatementsSubjects) {
				Resource r = n.asResource();
				
				// Skips the TissueType class itself if the query returns it.
				if(r.toString().equals(TissueType.RDFS_CLASS.toString())){
					continue;
				}

				Node nMinHU = tsc.getPropertyValue(r, Thing.MINHU);
				Node nMaxHU = tsc.getPropertyValue(r, Thing.MAXHU);

				// Classes missing either bound are skipped, so every stored window has both
				// limits.
				if (nMinHU == null || nMaxHU == null) {
					continue;
				}

				int iMin = TypeConverter.toInt(nMinHU
						.asDatatypeLiteral());
				int iMax = TypeConverter.toInt(nMaxHU
						.asDatatypeLiteral());

				// The name is the text after the last '#', e.g. "ns#Bone" gives "Bone"; with no
				// '#', lastIndexOf returns -1 and the whole string is kept.
				ContrastWindow cWin = new ContrastWindow(r.toString().substring(r.toString().lastIndexOf("#")+1), iMin, iMax);

				listContrastWindows.add(cWin);
			}
		}

	}

	public void initializeGui() {
		setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Contrast Windowing"), BorderFactory
				.createEmptyBorder(3, 3, 3, 3)));

		
		Box box = new Box(BoxLayout.Y_AXIS);
		
		// add combobox with the contrast windows
		combobox = new JComboBox();
		combobox.addItemListener(new ItemListener() {
			
			public void itemStateChanged(ItemEvent evt) {
				   // Get the affected item
		        JComboBox cb = (JComboBox)evt.getSource();
		        
		        // The window is looked up by combo index before the event type is checked, so this
		        // runs for deselection events as well.
		        ContrastWindow cw = listContrastWindows.get(cb.getSelectedIndex())    ;
		        
		        if (evt.getStateChange() == ItemEvent.SELECTED) {
		            // Item was just selected
		        	minField.setText(""+cw.getIMin());
		        	maxField.setText(""+cw.getIMax());
		        	
		        	updateContent();
		        }		        
		        
		        // Repaints on every item event, whether or not the window changed.
		        Windows.getInstance().getImageHandler().repaintMe();

			}
		});
		JPanel comboboxPanel = new JPanel();
		comboboxPanel.setLayout(new FlowLayout());
		comboboxPanel.add(combobox);
		
		box.add(comboboxPanel);

		
		JComponent minMaxComponent = new JPanel();
		minMaxComponent.setLayout(new FlowLayout());
		minField = new JTextField(3);
		
		minMaxComponent.add(minField);
		minMaxComponent.add(new JLabel("..."));
		maxField = new JTextField(3);
		minMaxComponent.add(maxField);
		
		box.add(minMaxComponent);		
		
		//add buttons
		JComponent buttonComponent = new JPanel();
		buttonComponent.setLayout(new FlowLayout());
		JButton buttonSet = new JButton("Set");
		buttonComponent.add(buttonSet);
		JButton buttonReset = new JButton("Reset");
		buttonComponent.add(buttonReset);		
		box.add(buttonComponent);
		
		
		buttonSet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateContent();
				System.out.println(combobox.getSelectedItem());
			}
		});
		
		buttonReset.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {

				ImagePlus imp = Windows.getInstance().getImageHandler().getImagePlus();
				// Returns the display range to the processor's own minimum and maximum, then
				// redraws.
				imp.getProcessor().resetMinAndMax();
				imp.updateChannelAndDraw();
				
				minField.setText("");
				maxField.setText("");
				
				Windows.getInstance().getImageHandler().repaintMe();
			}
		});

		add(box);
	}

	/**
	 * Applies the typed window to the displayed image. Text that is not an integer, including an
	 * empty field, leaves the window unchanged and asks for whole numbers.
	 */
	public void updateContent() {
		
		// Without an image handler, the typed values are ignored.
		if (Windows.getInstance().getImageHandler()!=null){
			ImagePlus imp= Windows.getInstance().getImageHandler().getImagePlus();
			//The image pixels are in signed shorts and to display them,
			// we must adjust the minimum and maximum thresholds:
			try {
				// Example: typed -100 and 200 become a display range of 900 to 1200.
				imp.getProcessor().setMinAndMax(
						Integer.parseInt(minField.getText()) + 1000,
						Integer.parseInt(maxField.getText()) + 1000);
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(null, "Please enter whole numbers as the window's minimum and maximum.",
						"Information", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Runs only after both fields parsed, so the redraw always shows the new range.
			imp.updateChannelAndDraw();
			
			Windows.getInstance().getImageHandler().repaintMe();

		}
		
				
	}

	public void updateCombo() {
		
		// Clearing first keeps repeated calls from duplicating entries, and inserting at i keeps
		// each combo index equal to its list index.
		combobox.removeAllItems();
		
		for (int i = 0; i < listContrastWindows.size(); i++) {
			combobox.insertItemAt(listContrastWindows.get(i).getSName(), i);
		}
		
	}
	
}
