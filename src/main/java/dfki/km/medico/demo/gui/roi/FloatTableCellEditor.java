/*
 * Table cell editor for float-valued region properties.
 */
package dfki.km.medico.demo.gui.roi;

import dfki.km.medico.annotation.AnnotationsList;

import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.ontoware.rdf2go.model.node.URI;

public class FloatTableCellEditor extends CustomTableCellEditorBase implements TableCellEditor {

	private static final long serialVersionUID = -1320948226898334217L;

	public FloatTableCellEditor(ROIManager roiManager, URI property) {
		super(roiManager, property);
	}

	/**
	 * On commit, parses the field text and replaces the float value of the property on the region
	 * at the selected row; non-numeric text throws NumberFormatException. Returns the raw text for
	 * the table to display.
	 */
	public Object getCellEditorValue() {
        final AnnotationsList annotationsComment = new AnnotationsList(roiManager.getROIs().getMieoImageRegion(roiManager.getTable().getSelectedRow()), property);
        annotationsComment.replaceFloatAnnotation(Float.parseFloat(((JTextField)component).getText()));
        return ((JTextField)component).getText();
    }
}
