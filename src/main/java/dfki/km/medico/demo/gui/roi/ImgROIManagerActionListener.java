/*
 * Turns button clicks from the region panel into edits of the region list that ROIManager holds.
 * actionPerformed first takes the manager's current ROIs, then picks a branch by the action
 * command string: add, remove, or one of three annotation dialogs. Table row i and region i in the
 * list are the same region, and remove and the annotation dialogs depend on that. The add and
 * remove paths end with roiManager.update(), which rebuilds the table from the list. A command
 * with no branch here, such as "CBIR", is only logged.
 */
package dfki.km.medico.demo.gui.roi;

import dfki.km.medico.annotation.AnnotationsList;
import dfki.km.medico.annotation.ROIs;
import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.demo.gui.annotate.AddAnnotationsComponent;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

import ij.gui.PointRoi;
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

public class ImgROIManagerActionListener implements ActionListener {

	private JTable table;
	private ROIs r;
	private ROIManager roiManager;

	private static final Logger logger = Logger.getLogger(ImgROIManagerActionListener.class.getSimpleName());

	/**
	 * The table is taken once, here. The ROIs are taken again on every action, so a later setImage
	 * or setR on the manager is seen by this listener.
	 */
	public ImgROIManagerActionListener(ROIManager roiManager) {
		this.roiManager = roiManager;
		r = roiManager.getR();
		table = roiManager.getTable();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		r = roiManager.getR();
		if (e.getActionCommand().equals("Add")) {
			add();
		} else if (e.getActionCommand().equals("Remove")) {
			remove();
		} else if (e.getActionCommand().equals("Anatomy")) {
			annotateAnatomy();
		} else if (e.getActionCommand().equals("Characteristic")) {
			annotateCharacteristic();
		} else if (e.getActionCommand().equals("Disease")) {
			annotateDisease();
		} else {
			logger.error("ActionCommand not yet implemented: " + e.getActionCommand());
		}
	}

	public void add() {
		// The new region is a point at (0, 0) and is added at the end of the list, so r.size() - 1
		// in the lines below always points to it.
		Roi rNew = new PointRoi(0, 0);
		rNew.setName("imgRoi");
		r.addRoi(rNew);
		// Each new region gets three provenance values right away: the OS user name, the creation
		// time and a confidence.
		AnnotationsList userNameProvenance = new AnnotationsList(r.getMieoImageRegion(r.size() - 1),
				ImageAnnotation.PROVENANCEUSERNAME);
		userNameProvenance.add(System.getProperty("user.name"));
		AnnotationsList dateTimeProvenance = new AnnotationsList(r.getMieoImageRegion(r.size() - 1),
				ImageAnnotation.PROVENANCEDATETIME);
		// If no DatatypeFactory can be created, the stack trace is printed and dataTypeFactory
		// stays null when it is used below.
		DatatypeFactory dataTypeFactory = null;
		try {
			dataTypeFactory = DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			e.printStackTrace();
		}
		// The current local time is stored as an XML Schema dateTime string, the form that the
		// timestamp column shows.
		XMLGregorianCalendar calendar = dataTypeFactory.newXMLGregorianCalendar(new GregorianCalendar());
		dateTimeProvenance.add(calendar.toXMLFormat());
		AnnotationsList userConfidence = new AnnotationsList(r.getMieoImageRegion(r.size() - 1),
				ImageAnnotation.CONFIDENCE);
		// A region added by hand starts at full confidence, 1.0; the Confidence column can change
		// it later.
		userConfidence.add(1f);
		roiManager.update();
	}

	public void remove() {
		// An empty table and an empty selection each show their own message, and nothing is
		// removed.
		if (table.getRowCount() > 0) {
			int[] selection = table.getSelectedRows();
			if (selection.length > 0) {
				// The selected indices refer to rows before any removal, and each removal shifts
				// the later rows up. So every index is lowered by the number of earlier-removed
				// indices below it. Example with selection {2, 5}: row 2 is removed, then 5 has
				// one smaller earlier entry, so index 4 is removed, which is the region that was
				// in row 5.
				for (int i = 0; i < selection.length; i++) {
					int iSel = selection[i];
					int iBeforeDeleted = 0;
					for (int j = 0; j < i; j++) {
						if (iSel > selection[j]) {
							iBeforeDeleted++;
						}
					}
					r.removeRoi(iSel - iBeforeDeleted);
				}
				// update runs once, after all removals. Until then the table still shows the old
				// rows while r has already shrunk.
				roiManager.update();
			} else {
				JOptionPane.showMessageDialog(null, "Please select a table row.", "Information",
						JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(null, "There are no image regions existing.", "Information",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens an annotation editor for the lowest selected row, using the "fma" vocabulary and the
	 * anatomical-annotation property. Any exception from building the editor is only printed.
	 */
	private void annotateAnatomy() {
		if (table.getRowCount() > 0) {
			int i = table.getSelectedRow();
			if (i >= 0) {
				try {
					TalsaRexPanelWrapper.wrap(new AddAnnotationsComponent(r.getMieoImageRegion(i), "fma",
							ImageAnnotation.ANATOMICALANNOTATION), "Anatomical Annotations");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				JOptionPane.showMessageDialog(null, "Please select a table row.", "Information",
						JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(null, "There are no image regions existing.", "Information",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Works like annotateAnatomy, but with the "observation" vocabulary and the modifier property.
	 */
	private void annotateCharacteristic() {
		if (table.getRowCount() > 0) {
			int i = table.getSelectedRow();
			if (i >= 0) {
				try {
					TalsaRexPanelWrapper.wrap(new AddAnnotationsComponent(r.getMieoImageRegion(i),
							"observation", ImageAnnotation.MODIFIER), "Imaging Characteristic");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				JOptionPane.showMessageDialog(null, "Please select a table row.", "Information",
						JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(null, "There are no image regions existing.", "Information",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Works like annotateAnatomy, but with the "disease" vocabulary and the disease-annotation
	 * property.
	 */
	private void annotateDisease() {
		if (table.getRowCount() > 0) {
			int i = table.getSelectedRow();
			if (i >= 0) {
				try {
					TalsaRexPanelWrapper.wrap(new AddAnnotationsComponent(r.getMieoImageRegion(i), "disease",
							ImageAnnotation.DISEASEANNOTATION), "Disease Annotations");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				JOptionPane.showMessageDialog(null, "Please select a table row.", "Information",
						JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(null, "There are no image regions existing.", "Information",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
