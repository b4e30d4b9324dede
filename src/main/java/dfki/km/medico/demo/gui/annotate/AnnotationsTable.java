/*
 * Shows the concepts annotated on one image region in a single-column, read-only table, with the
 * given combo box and an Add button below it. Add resolves the selected item through the SAYT list
 * and appends the result to an AnnotationsList built for the region and property. It then calls
 * updateAnnotations, which rebuilds the table model from the list's vectors and refreshes the ROI
 * manager. The table must exist before updateAnnotations runs, so the constructor calls
 * createTable first.
 */
package dfki.km.medico.demo.gui.annotate;

import dfki.km.medico.annotation.AnnotationsList;
import dfki.km.medico.common.sayt.SAYTListML;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.tsa.generated.unified.InformationElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.node.URI;

public class AnnotationsTable extends JComponent {

	public static final Logger	logger	= Logger.getLogger(AnnotationsTable.class.getCanonicalName());

	private static final long serialVersionUID = 1835594761986034924L;
	
	private final transient AnnotationsList annotationsList;
	private SAYTListML saytList;
	
	private transient JTable table = null;
	private transient DefaultTableModel tableModel = null;

	public AnnotationsTable(final JComboBox comboBox, final SAYTListML saytList, final URI property, final InformationElement region) {
		super();
		this.saytList = saytList;
		this.annotationsList = new AnnotationsList(region, property);
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		createTable();
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setPreferredSize(new Dimension(100, 200));
		add(scrollPane, BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Add annotation"), BorderFactory
				.createEmptyBorder(3, 3, 3, 3))); 
		buttonPanel.setLayout(new FlowLayout());
		
		buttonPanel.add(comboBox);
		JButton addButton = new JButton("Add");
		addButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				String selectedConcept = (String)comboBox.getSelectedItem();
				// The item is cast to String and mapped through getUri, so the list receives what
				// the SAYT list returns, not the shown text.
				annotationsList.add(saytList.getUri(selectedConcept));
				
				updateAnnotations();
			}
		});
		buttonPanel.add(addButton);
		
		add(buttonPanel);
		updateAnnotations();
	}


	public void createTable() {
		tableModel = new DefaultTableModel();
		tableModel.addColumn("Concepts");
		// No cell is ever editable; rows can be selected, which is what getSelection reads.
		table = new JTable(tableModel) {
			private static final long serialVersionUID = 9030080949317688778L;

			@Override
			public boolean isCellEditable(int rowIndex, int vColIndex) {
				return false;
			}
		};
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
	}
	
	
	public void deleteSelection() {
		logger.fatal("not yet implemented");
		System.exit(1);
	}
	
	public List<String> getSelection() {
		List<String> resultCollection = new ArrayList<String>();
		for (int r = 0; r < table.getRowCount(); r++) {
			if (table.isCellSelected(r, 0)) {
				// Only column 0 is checked, since the model has one column; each selected row's
				// text is mapped back through getUri.
				resultCollection.add(saytList.getUri(table.getValueAt(r, 0).toString()));
			}
		}
		return resultCollection;
	}
	
	public void updateAnnotations() {
		// A new model replaces the old one instead of clearing rows, which also renames the column
		// from "Concepts" to "annotations".
		DefaultTableModel newModel = new DefaultTableModel();
		
		newModel.addColumn("annotations");

		for(List<String> vector : annotationsList.getVectors()) {
			newModel.addRow(vector.toArray());
		}
		
		this.table.setModel(newModel);
		
		// Runs after every change, including the first fill during construction.
		Windows.getInstance().getROIManager().update();
	}

}
