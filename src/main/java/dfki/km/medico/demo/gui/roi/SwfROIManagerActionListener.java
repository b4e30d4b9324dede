/*
 * Handles the region-of-interest manager's buttons: it adds a default rectangular region with
 * provenance annotations, removes the selected table rows, and opens annotation dialogs for the
 * region in the selected row. Each event first reloads the ROI list from the manager, while the
 * table stays the one captured at construction. After an add or remove, the manager's update is
 * called so the table shows the changed list. The annotation actions use the selected row index
 * directly as the region index, so they rely on table rows following ROI order.
 */
package dfki.km.medico.demo.gui.roi;

import dfki.km.medico.annotation.AnnotationsList;
import dfki.km.medico.annotation.ROIs;
import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.demo.gui.annotate.AddAnnotationsComponent;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

import ij.gui.Roi;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

public class SwfROIManagerActionListener implements ActionListener {

    private JTable table;
    private ROIs r;
    private ROIManager roiManager;
    private static final Logger logger = Logger.getLogger(SwfROIManagerActionListener.class.getSimpleName());


    /**
     * Keeps the table the manager holds at construction time. Each action takes the manager's
     * current ROI list, so a later setImage or setR is seen.
     */
    public SwfROIManagerActionListener(ROIManager roiManager) {
        this.roiManager = roiManager;
        this.r = roiManager.getR();
        this.table = roiManager.getTable();
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        this.r = roiManager.getR();
        // Dispatch is by exact action command text; an unknown command is only logged as an error
        // and nothing else happens.
        if (e.getActionCommand().equals("Add")) {
            this.add();
        } else if (e.getActionCommand().equals("Remove")) {
            this.remove();
        } else if (e.getActionCommand().equals("Anatomy")) {
            this.annotateAnatomy();
        } else if (e.getActionCommand().equals("Characteristic")) {
            this.annotateCharacteristic();
        } else if (e.getActionCommand().equals("Disease")) {
            this.annotateDisease();
        } else {
            logger.error("ActionCommand not yet implemented: " + e.getActionCommand());
        }

    }

    /**
     * Appends a 100x100 region at the image origin, then attaches three annotation lists to it.
     * Because the new region is last, every lookup uses index size() - 1.
     */
    public void add() {
        Roi rNew = new Roi(0,0,100,100);
        rNew.setName("swfRoi");
        this.r.addRoi(rNew);
        AnnotationsList userNameProvenance = new AnnotationsList(
                r.getMieoImageRegion(this.r.size() - 1),
                ImageAnnotation.PROVENANCEUSERNAME );
        // The provenance user is the operating-system account name from the JVM's user.name
        // property.
        userNameProvenance.add(System.getProperty("user.name"));
        AnnotationsList dateTimeProvenance = new AnnotationsList(
                r.getMieoImageRegion(
                        this.r.size() - 1), ImageAnnotation.PROVENANCEDATETIME );
        DatatypeFactory dataTypeFactory = null;
        try {
            dataTypeFactory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            e.printStackTrace();
        }
        // Stamps the region with the current local date and time, written as an XML Schema
        // dateTime string.
        XMLGregorianCalendar calendar = dataTypeFactory.newXMLGregorianCalendar(new GregorianCalendar());
        dateTimeProvenance.add(calendar.toXMLFormat());
        AnnotationsList userConfidence = new AnnotationsList(
                r.getMieoImageRegion(r.size() - 1), ImageAnnotation.CONFIDENCE );
        // Regions drawn by the user get full confidence, 1.0.
        userConfidence.add(1f);
        // Refreshes the manager's table so the new row shows up.
        roiManager.update();
    }

    /**
     * Deletes every selected row's region. Each deletion shifts later rows up by one, so each
     * index is lowered by the number of already deleted rows that sat before it. For a selection
     * of [1, 3], row 1 is removed first, and row 3 is then removed at index 3 - 1 = 2. The count
     * compares values rather than positions, so this also works if the selection is not sorted.
     */
    public void remove() {

        // An empty table and an empty selection show different messages; in both cases nothing is
        // removed.
        if (this.table.getRowCount() > 0) {
            int[] selection = this.table.getSelectedRows();

            if (selection.length > 0) {
                for (int i = 0; i < selection.length; i++) {
                    int iSel = selection[i];
                    int iBeforeDeleted = 0;
                    for (int j = 0; j < i; j++) {
                        if (iSel > selection[j]) iBeforeDeleted++;
                    }
                    r.removeRoi(iSel - iBeforeDeleted);
                }
                this.roiManager.update();
            } else
                JOptionPane.showMessageDialog(null, "Please select a table row.",
                        "Information", JOptionPane.ERROR_MESSAGE);
        } else
            JOptionPane.showMessageDialog(null, "There are no image regions existing.",
                    "Information", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Opens an anatomical annotation editor over the "fma" concept list for the selected row's
     * region, shown in an internal frame. getSelectedRow returns -1 when no row is selected.
     */
    private void annotateAnatomy() {
        if (this.table.getRowCount() > 0) {
            int i = this.table.getSelectedRow();

            if (i >= 0) {
                try {
                    TalsaRexPanelWrapper.wrap(new AddAnnotationsComponent(this.r.getMieoImageRegion(i),
                                    "fma", ImageAnnotation.ANATOMICALANNOTATION),
                            "Anatomical Annotations");
                } catch (Exception e1) {
                    // Any failure while building or showing the editor is only printed; the user
                    // sees no message.
                    e1.printStackTrace();
                }
            } else {
                JOptionPane.showMessageDialog(null, "Please select a table row.",
                        "Information", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(null, "There are no image regions existing.",
                    "Information", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Same flow as the anatomy action, using the "observation" list and the modifier property.
     */
    private void annotateCharacteristic() {
        if (this.table.getRowCount() > 0) {
            int i = this.table.getSelectedRow();

            if (i >= 0) {
                try {
                    TalsaRexPanelWrapper.wrap(new AddAnnotationsComponent(this.r.getMieoImageRegion(i),
                                    "observation", ImageAnnotation.MODIFIER),
                            "Imaging Characteristic");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                JOptionPane.showMessageDialog(null, "Please select a table row.",
                        "Information", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(null, "There are no image regions existing.",
                    "Information", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Same flow again, using the "disease" list and the disease annotation property.
     */
    private void annotateDisease() {
        if (this.table.getRowCount() > 0) {
            int i = this.table.getSelectedRow();

            if (i >= 0) {
                try {
                    TalsaRexPanelWrapper.wrap(new AddAnnotationsComponent(this.r.getMieoImageRegion(i),
                                    "disease", ImageAnnotation.DISEASEANNOTATION),
                            "Disease Annotations");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                JOptionPane.showMessageDialog(null, "Please select a table row.",
                        "Information", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(null, "There are no image regions existing.",
                    "Information", JOptionPane.ERROR_MESSAGE);
        }
    }

}
