/*
 * Base table cell editor for region properties. It shows the cell's text in one reused text field
 * and keeps the ROIManager and the region property URI for subclasses. Its getCellEditorValue only
 * logs a warning and returns null, so a subclass must override that method to write the edited
 * text back to the region.
 */
package dfki.km.medico.demo.gui.roi;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.node.URI;

public class CustomTableCellEditorBase extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -8050248946685113310L;
	
	private static final Logger logger = Logger.getLogger(CustomTableCellEditorBase.class.getSimpleName());
	
    protected JComponent component = new JTextField();
    protected ROIManager roiManager = null;
    /* property of AnnotationImageRegion */
    protected URI property = null;

    public CustomTableCellEditorBase(ROIManager roiManager, URI property) {
		this.roiManager = roiManager;
		this.property = property;
	}

	public Component getTableCellEditorComponent(
           JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {

    	((JTextField)component).setText((String)value);
        return component;
    }

    public Object getCellEditorValue() {
    	logger.warn("This method should not be called!");
    	logger.warn("Make sure to extend CustomTableCellEditorBase by your own classes!");
        return null;
    }
}
