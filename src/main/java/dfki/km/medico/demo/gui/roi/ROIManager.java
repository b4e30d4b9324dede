/*
 * A Swing panel that lists the regions of interest of one image in a table, above a row of
 * buttons. The panel itself does not handle the button clicks; they go to the ActionListener given
 * to setActionListener. The region list r is the only source of the rows. update() builds a new
 * table model from it, one row per region, and then puts back the editors for the Comment and
 * Confidence columns. So code that changes r has to call update() afterwards. When showTypeColumn
 * is set, a leading Type column moves every other column one place to the right. The header, the
 * rows, isCellEditable and the editor setup all use this flag.
 */
package dfki.km.medico.demo.gui.roi;

import dfki.km.medico.annotation.ROIs;
import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

import ij.gui.Roi;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.node.URI;

public class ROIManager extends JPanel {

	private static final long serialVersionUID = 1414621041479983461L;

	/**
	 * Holds only the first, empty model from createTable. update puts each new model on the table
	 * but does not store it in this field.
	 */
	private transient DefaultTableModel tableModel = null;

	private transient JTable table = null;

	/**
	 * When true the table has eight columns, Type through Confidence; when false it has seven.
	 */
	private boolean showTypeColumn = true;

	private ROIs r;

	/**
	 * MedicoResource that corresponds to the currently displayed image
	 */
	private MedicoResource mrIMG;

	/**
	 * The most recently constructed ROIManager. Each constructor overwrites it, and it stays null
	 * until the first one is built.
	 */
	private static ROIManager instance;

	private ActionListener actionListener;

	private JButton buttonAdd;

	private JButton buttonRemove;

	private JButton buttonAnatomy;

	private JButton buttonCharacteristic;

	private JButton buttonDisease;

	private JButton contentBasedSearch;

	private JButton composedSearch;

	public ROIManager(URI mieoInformationElementUri) {
		super();
		this.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Regions of Interest"),
				BorderFactory.createEmptyBorder(1, 1, 1, 1)));
		// The constructor registers this panel with the static field and with Windows before its
		// table exists. Code that reaches it through them during construction sees a panel that is
		// only partly built.
		instance = this;
		Windows.getInstance().setROIManager(this);
		r = new ROIs(mieoInformationElementUri);

		Box box = new Box(BoxLayout.Y_AXIS);

		// table scroll panel
		JScrollPane tableScrollPane = new JScrollPane(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The table has to exist before loadExistingAnnotations runs, because update() sets the
		// model on it.
		tableScrollPane.setViewportView(createTable());
		// table size
		tableScrollPane.setPreferredSize(new Dimension(Integer
				.parseInt(Config.getInstance().getProperty("roiTableWidth")),
				Integer.parseInt(Config.getInstance().getProperty(
						"roiTableHeight"))));
		tableScrollPane.setMinimumSize(new Dimension(Integer
				.parseInt(Config.getInstance().getProperty("roiTableWidth")),
				Integer.parseInt(Config.getInstance().getProperty(
						"roiTableHeight"))));
		tableScrollPane.setMaximumSize(new Dimension(Integer
				.parseInt(Config.getInstance().getProperty("roiTableWidth")),
				Integer.parseInt(Config.getInstance().getProperty(
						"roiTableHeight"))));
		box.add(tableScrollPane);
		box.add(getButtonPanel());
		loadExistingAnnotations();
		add(box);
	}

	/**
	 * Refreshes r with retrieveIRs and then redraws the table from it.
	 */
	public void loadExistingAnnotations() {
		r.retrieveIRs();
		update();
	}

	public ROIs getROIs() {
		return r;
	}

	/**
	 * Logs an error but still returns null when no ROIManager has been built yet.
	 */
	public static ROIManager getInstance() {
		if (instance == null) {
			Logger.getRootLogger().error("No instance of ROIManager found!");
		}
		return instance;
	}

	/**
	 * Replaces the region list with a new, empty-handed ROIs for the image's URI. It does not call
	 * retrieveIRs; call loadExistingAnnotations to fetch stored regions.
	 */
	public void setImage(MedicoResource mr) {
		mrIMG = mr;
		r = new ROIs(mrIMG.getRDF2GoURI());
		update();
	}

	private JComponent createTable() {
		tableModel = new DefaultTableModel();
		table = new JTable(tableModel) {
			private static final long serialVersionUID = 9030080949317688778L;

			/**
			 * Override of cell editable method, makes only the comment and
			 * confidence columns editable.
			 */
			@Override
			public boolean isCellEditable(int rowIndex, int vColIndex) {
				// Column indices follow the order in createTableHeader: with Type, Comment is 5
				// and Confidence is 7; without it, they are 4 and 6. These must match the indices
				// where update attaches the editors.
				if (showTypeColumn) {
					if (vColIndex == 5 || vColIndex == 7) {
						return true; // freetextAnnotation or confidence
					} else {
						return false;
					}
				} else {
					if (vColIndex == 4 || vColIndex == 6) {
						return true; // freetextAnnotation or confidence
					} else {
						return false;
					}
				}

			}
		};
		// Whole rows are selected, and several can be selected at once; the Remove action depends
		// on that.
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		return table;
	}

	private void createTableHeader(DefaultTableModel tableModel) {
		if (showTypeColumn) {
			tableModel.addColumn("Type");
		}
		tableModel.addColumn("Anatomy");
		tableModel.addColumn("Characteristic");
		tableModel.addColumn("Disease");
		tableModel.addColumn("AnnotatedBy");
		tableModel.addColumn("Comment");
		tableModel.addColumn("Timetamp");
		tableModel.addColumn("Confidence");
	}

	private JComponent getButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());

		// A button's action command defaults to its text. That text, such as "Hybrid Retrieval"
		// with its space, is what the listener compares, not the name set with setName.
		buttonAdd = new JButton("Add");
		buttonAdd.setName("Add");
		panel.add(buttonAdd);
		buttonRemove = new JButton("Remove");
		buttonRemove.setName("Remove");
		panel.add(buttonRemove);
		buttonAnatomy = new JButton("Anatomy");
		buttonAnatomy.setName("Anatomy");
		panel.add(buttonAnatomy);
		buttonCharacteristic = new JButton("Characteristic");
		buttonCharacteristic.setName("Characteristic");
		panel.add(buttonCharacteristic);
		buttonDisease = new JButton("Disease");
		buttonDisease.setName("Disease");
		panel.add(buttonDisease);
		contentBasedSearch = new JButton("CBIR");
		contentBasedSearch.setName("CBIR");
		panel.add(contentBasedSearch);

		composedSearch = new JButton("Hybrid Retrieval");
		composedSearch.setName("HybridRetrieval");
		panel.add(composedSearch);

		return panel;
	}

	/**
	 * table.setModel rebuilds the table's columns from the new model, which drops the custom cell
	 * editors. That is why the editors are attached after the model is set.
	 */
	public void update() {
		DefaultTableModel newModel = new DefaultTableModel();
		// fill table header
		createTableHeader(newModel);
		// add table rows
		for (int i = 0; i < r.size(); i++) {
			Vector<String> newRow = new Vector<String>();
			if (showTypeColumn) {
				// getTypeAsString gives the ImageJ shape type of the region, such as point or
				// rectangle.
				newRow.add(r.getRoi(i).getTypeAsString());
			}
			newRow.add(r.getAnnotationsForProperty(i, ImageAnnotation.ANATOMICALANNOTATION));
			newRow.add(r.getAnnotationsForProperty(i, ImageAnnotation.MODIFIER));
			newRow.add(r.getAnnotationsForProperty(i, ImageAnnotation.DISEASEANNOTATION));
			newRow.add(r.getAnnotationsForProperty(i, ImageAnnotation.PROVENANCEUSERNAME));
			newRow.add(r.getAnnotationsForProperty(i, ImageAnnotation.FREETEXTCOMMENT));
			newRow.add(r.getAnnotationsForProperty(i, ImageAnnotation.PROVENANCEDATETIME));
			newRow.add(r.getAnnotationsForProperty(i, ImageAnnotation.CONFIDENCE));
			newModel.addRow(newRow);
		}
		table.setModel(newModel);
		TableColumn col;
		if (showTypeColumn) {
			col = table.getColumnModel().getColumn(5);
			col.setCellEditor(new StringTableCellEditor(this, ImageAnnotation.FREETEXTCOMMENT));
			col = table.getColumnModel().getColumn(7);
			col.setCellEditor(new FloatTableCellEditor(this, ImageAnnotation.CONFIDENCE));
		} else {
			col = table.getColumnModel().getColumn(4);
			col.setCellEditor(new StringTableCellEditor(this, ImageAnnotation.FREETEXTCOMMENT));
			col = table.getColumnModel().getColumn(6);
			col.setCellEditor(new FloatTableCellEditor(this, ImageAnnotation.CONFIDENCE));
		}

	}

	public void addRoi(Roi newRoi) {
		r.addRoi(newRoi);
		update();
	}

	/**
	 * One listener is added to all seven buttons. Calling this method again adds another listener
	 * without removing the old one, so every click would reach both.
	 */
	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
		buttonAdd.addActionListener(actionListener);
		buttonDisease.addActionListener(actionListener);
		buttonCharacteristic.addActionListener(actionListener);
		buttonAnatomy.addActionListener(actionListener);
		buttonRemove.addActionListener(actionListener);
		contentBasedSearch.addActionListener(actionListener);
		composedSearch.addActionListener(actionListener);
	}

	public ActionListener getActionListener() {
		return actionListener;
	}

	public JTable getTable() {
		return table;
	}

	/**
	 * The listener is added to both the row and the column selection models, so one click can
	 * notify it more than once.
	 */
	public void setTableSelectionListener(ListSelectionListener l) {
		table.getSelectionModel().addListSelectionListener(l);
		table.getColumnModel().getSelectionModel().addListSelectionListener(l);
	}

	public ROIs getR() {
		return r;
	}

	/**
	 * Does not call update, so the table keeps showing the old list until update() runs.
	 */
	public void setR(ROIs r) {
		this.r = r;
	}

	/**
	 * Takes effect at the next update, which rebuilds the header, rows and editors to fit the new
	 * value.
	 */
	public void setShowTypeColumn(boolean showTypeColumn) {
		this.showTypeColumn = showTypeColumn;
	}

	public boolean isShowTypeColumn() {
		return showTypeColumn;
	}

}
