/*
 * When the table's row selection changes, sets the ROI at the selected row on the displayed image
 * and repaints it.
 */
package dfki.km.medico.demo.gui.roi;

import dfki.km.medico.demo.gui.management.Windows;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DicomROITableSelectionListener implements ListSelectionListener {

    private ROIManager roiManager;

    public DicomROITableSelectionListener(ROIManager roiManager) {
        this.roiManager = roiManager;
    }

    public void valueChanged(ListSelectionEvent e) {
        final int rowIndex = roiManager.getTable().getSelectedRow();
        // Row -1 means the selection was cleared; the image then keeps its current ROI.
        if (rowIndex >= 0) {
            Windows.getInstance().getImageHandler().getImagePlus().setRoi(
                    roiManager.getR().getRoi(rowIndex));
            Windows.getInstance().getImageHandler().repaintMe();
        }
    }
}
