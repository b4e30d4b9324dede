package dfki.km.medico.demo.gui.roi;

import dfki.km.medico.annotation.AnnotationsList;

import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.ontoware.rdf2go.model.node.URI;

public class StringTableCellEditor extends CustomTableCellEditorBase implements TableCellEditor {

  private static final long serialVersionUID = -1320948226898334217L;

  /**
   *
   * Class constructor
   */
  public StringTableCellEditor(ROIManager roiManager, URI property) {
    super(roiManager, property);
  }
  
  /**
   * After the user finishes editing the table cell, replaces the free-text annotation of the selected region.
   */
  @Override
  public Object getCellEditorValue() {
    AnnotationsList annotationsComment = new AnnotationsList(roiManager.getROIs().getMieoImageRegion(roiManager.getTable().getSelectedRow()), property);
    annotationsComment.replaceFreetextAnnotation(((JTextField)component).getText());
    return ((JTextField)component).getText();
  }
  
}
