/*
 * A read-only table of the regions stored for the image URI that Setup's curve gives. Selecting a
 * row shows that region on the workflow image. Each constructor builds a ROIs list, loads it with
 * retrieveIRs, builds the panel and fills the table. The second constructor reads through a given
 * TripleStoreConnection. Row i of the table is region i of r, and the inner selection listener
 * uses that to find the Roi to show.
 */
package dfki.km.medico.demo.gui.roi;

import dfki.km.medico.annotation.ROIs;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.tsa.generated.unified.EvaluationInformation;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.vocabulary.XSD;

public class ROIWorkflowManager extends JPanel {

  private static final long serialVersionUID = 8432916283940624273L;

  private transient DefaultTableModel tableModel = null;

  private transient JTable table = null;
  
  private ROIs r;
  
  public ROIWorkflowManager() {
    r = new ROIs(Setup.getInstance().getCurve().getRDF2GoURI());
    r.retrieveIRs();
    createPanel();
    update();
  }

  /**
   * Works the same as the no-argument constructor, but the region list reads through the given
   * TripleStoreConnection.
   */
  public ROIWorkflowManager(TripleStoreConnection tsc) {
    r = new ROIs(Setup.getInstance().getCurve().getRDF2GoURI(), tsc);
    r.retrieveIRs();
    createPanel();
    update();
  }
  
  public void createPanel() {
    this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Regions of Interest"), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
    // table scroll panel
    JScrollPane tableScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // getTable creates a new table and model, and a new selection listener, on every call, and
    // stores the table in the field.
    tableScrollPane.setViewportView(getTable());
    // table size
    // TODO table size is static
    tableScrollPane.setPreferredSize(new Dimension(500, 100));
    add(tableScrollPane);
  }

  public JComponent getTable() {
    tableModel = new DefaultTableModel();
    table = new JTable(tableModel) {
      private static final long serialVersionUID = -6052816699837974442L;

      /**
       * Override of cell editable method, makes all cells read only.
       */
      @Override
      public boolean isCellEditable(int rowIndex, int vColIndex) {
        return false;
      }
    };
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(true);
    // Registered on both the row and the column selection model, so one click can trigger the
    // listener twice. Each call just sets the same region again.
    ROITableSelectionListener listener = new ROITableSelectionListener(table);
    table.getSelectionModel().addListSelectionListener(listener);
    table.getColumnModel().getSelectionModel().addListSelectionListener(listener);
    return table;
  }
  
  /**
   * Shows the region of the lowest selected row on the workflow image. It reads r from the outer
   * panel at the moment of selection.
   */
  public class ROITableSelectionListener implements ListSelectionListener {

    JTable table;
    
    ROITableSelectionListener(JTable table) {
      this.table = table;
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e) {
      int rowIndex = table.getSelectedRow();
      // getSelectedRow returns -1 when nothing is selected, and the image is then left unchanged.
      if (rowIndex >= 0)  {
        Windows.getInstance().getWorkflowImageHandler().getImagePlus().setRoi(r.getRoi(rowIndex));
        // Setting the Roi does not redraw the image, so repaintMe is called to show the new
        // region.
        Windows.getInstance().getWorkflowImageHandler().repaintMe();
      }
    }
    
  } 
  
  /**
   * Four columns in this order: Type, Anatomy, Confidence, AnnotatedBy. The row values in update
   * must be added in the same order.
   */
  private void createTableHeader(DefaultTableModel tableModel) {
      tableModel.addColumn("Type");
      tableModel.addColumn("Anatomy");
      tableModel.addColumn("Confidence");
      tableModel.addColumn("AnnotatedBy");
  }
  
  public void update() {
    DefaultTableModel newModel = new DefaultTableModel();
    // fill table header
    createTableHeader(newModel);
    // add table rows
    for (int i = 0; i < r.size(); i++) {
      Vector<String> newRow = new Vector<String>();
        newRow.add(r.getRoi(i).getTypeAsString());
      newRow.add(r.getAnnotationsForProperty(i, ImageAnnotation.ANATOMICALANNOTATION));
      List<URI> properties = new ArrayList<URI>();
      properties.add(ImageAnnotation.EVALUATIONINFO);
      properties.add(EvaluationInformation.CONFIDENCE);
      // The confidence is not a direct property of the region. It is reached through the path
      // evaluation info, then confidence, and read as an xsd:float.
      newRow.add(r.getAnnotationsForPropertyRecursive(i, properties, XSD._float));
      newRow.add(r.getAnnotationsInstancesForProperty(i, ImageAnnotation.ANNOTATEDBY, false));
      newModel.addRow(newRow);
    }
    // The whole model is replaced on each update, and any current row selection does not carry
    // over to the new rows.
    table.setModel(newModel);
  }
  
  public ROIs getROIs() {
    return r;
  }
}
