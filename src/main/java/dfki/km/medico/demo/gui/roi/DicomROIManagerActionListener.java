/*
 * Handles the buttons of the region-of-interest manager, choosing an action by the clicked
 * button's text. It can add the image's current ImageJ ROI to the manager's region list with user,
 * time and confidence provenance, or remove the selected rows. It can also open annotation panels
 * for the selected region, run a SIFT content-based search on a selected region, or toggle the
 * hybrid retrieval view. Table row indices are used directly as indices into the region list, so
 * table rows and regions must stay in the same order; after adding or removing, it calls
 * roiManager.update().
 */
package dfki.km.medico.demo.gui.roi;

import dfki.km.medico.annotation.AnnotationsList;
import dfki.km.medico.annotation.ROIs;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.demo.gui.annotate.AddAnnotationsComponent;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.retrieval.SIFTRetrieval;
import dfki.km.medico.retrieval.gui.ComposedSearchPanelMorph;
import dfki.km.medico.retrieval.gui.FrameResultView;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

import ij.gui.Roi;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

public class DicomROIManagerActionListener implements ActionListener {

    private final JTable table;
    /**
     * Region list that the handlers index by table row.
     */
    private ROIs r;
    private final ROIManager roiManager;
    private static final Logger logger = Logger.getLogger(DicomROIManagerActionListener.class.getSimpleName());
    /**
     * Whether the hybrid retrieval view is shown; it starts false and flips on every click of that
     * button.
     */
    private boolean showCompRetrieval;
    
    public DicomROIManagerActionListener(ROIManager roiManager) {
        this.roiManager = roiManager;
        this.r = roiManager.getR();
        this.table = roiManager.getTable();
        showCompRetrieval = false;
    }

    /**
     * Matching is by exact button text; a source that is not a JButton throws ClassCastException,
     * and unknown text does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        // the manager's current regions, also after a setImage or setR
        r = roiManager.getR();
        final JButton b = (JButton) e.getSource();
        if (b.getText().equals("Add")) {
            add();
        } else {
            if (b.getText().equals("Remove")) {
                remove();
            } else {
                if (b.getText().equals("Anatomy")) {
                    annotateAnatomy();
                } else {
                    if (b.getText().equals("Characteristic")) {
                        annotateCharacteristic();
                    } else {
                        if (b.getText().equals("Disease")) {
                            annotateDisease();
                        } else {
                            if (b.getText().equals("CBIR")) {
                                contentbasedSearch();
                            } else {
                                if (b.getText().equals("Hybrid Retrieval")) {
                                    showCompRetrieval = !showCompRetrieval;
                                    logger.debug("showCompRetrieval = " + showCompRetrieval);
                                    // Keeps the button's selected look in step with the flag
                                    // before morphing or unmorphing the search panel.
                                    if (showCompRetrieval) {
                                    	b.setSelected(true);
                                    } else {
                                    	b.setSelected(false);
                                    }
                                    composedSearch();
                                }
                                
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the ROI currently on the image; with none, or with a type other than the five listed,
     * it only shows an error dialog.
     */
    public void add() {
        final Roi rNew = Windows.getInstance().getImageHandler().getImagePlus().getRoi();
        if (rNew != null) {
            if (rNew.getName() == null) {
                rNew.setName("null");
            }
            if ((rNew.getType() == Roi.RECTANGLE) || (rNew.getType() == Roi.OVAL) || (rNew.getType() == Roi.FREEROI) || (rNew.getType() == Roi.POLYGON) || (rNew.getType() == Roi.POINT)) {
                r.addRoi(rNew);
                // The new region is the last one in r, hence index size()-1 for each provenance
                // list.
                final AnnotationsList userNameProvenance = new AnnotationsList(r.getMieoImageRegion(r.size() - 1), ImageAnnotation.PROVENANCEUSERNAME);
                userNameProvenance.add(Setup.getInstance().getCurrentUser());
                final AnnotationsList dateTimeProvenance = new AnnotationsList(r.getMieoImageRegion(r.size() - 1), ImageAnnotation.PROVENANCEDATETIME);
                DatatypeFactory dataTypeFactory = null;
                try {
                    dataTypeFactory = DatatypeFactory.newInstance();
                } catch (DatatypeConfigurationException e) {
                    e.printStackTrace();
                }
                // The creation time is stored as the current time in XML Schema dateTime text.
                final XMLGregorianCalendar calendar = dataTypeFactory.newXMLGregorianCalendar(
                        new GregorianCalendar());
                dateTimeProvenance.add(calendar.toXMLFormat());
                final AnnotationsList userConfidence = new AnnotationsList(r.getMieoImageRegion(r.size() - 1), ImageAnnotation.CONFIDENCE);
                // Sets the confidence to 1.0, replacing any existing confidence value.
                userConfidence.replaceFloatAnnotation(1.0F);
                roiManager.update();
                roiManager.update();
            } else {
                JOptionPane.showMessageDialog(null, "Currently only rois of the type " +
                        "rectangle, oval, point, freeroi and polygon are implemented.", "Information",
                        JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(null, "Please choose a region of interest " +
                    "before adding it to the region of interest table.", "Information",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Needs at least one row and a selection; getSelectedRow gives the lowest selected index, or
     * -1 with none. The image's body region picks the vocabulary, defaulting to "fma"; any failure
     * is only printed.
     */
    public void annotateAnatomy() {
        if (table.getRowCount() > 0) {
            final int i = table.getSelectedRow();
            if (i >= 0) {
                try {
                       String bodyRegion = Windows.getInstance().getImageHandler().getBodyRegion();
                       if (bodyRegion == null) {
                           bodyRegion = "fma";
                       }
                    TalsaRexPanelWrapper.wrap(new AddAnnotationsComponent(r.getMieoImageRegion(i), bodyRegion, 
                        ImageAnnotation.ANATOMICALANNOTATION), "Anatomical Annotations");
                } catch (final Exception e1) {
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
     * Same checks as annotateAnatomy, with the fixed "observation" vocabulary and the modifier
     * property.
     */
    public void annotateCharacteristic() {
        if (table.getRowCount() > 0) {
            final int i = table.getSelectedRow();
            if (i >= 0) {
                try {
                        TalsaRexPanelWrapper.wrap(new AddAnnotationsComponent(r.getMieoImageRegion(i), "observation", ImageAnnotation.MODIFIER), "Imaging Characteristic");
                } catch (final Exception e1) {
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
     * Same checks as annotateAnatomy, with the "disease" vocabulary and the disease annotation
     * property.
     */
    public void annotateDisease() {
        if (table.getRowCount() > 0) {
            final int i = table.getSelectedRow();
            if (i >= 0) {
                try {
                    TalsaRexPanelWrapper.wrap(new AddAnnotationsComponent(r.getMieoImageRegion(i), "disease",
                            ImageAnnotation.DISEASEANNOTATION), "Disease Annotations");
               } catch (final Exception e) {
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
    
    /**
     * Gets the morpher for the current image handler and applies the direction set by the flag
     * that actionPerformed has already flipped.
     */
    private void composedSearch() {
		ComposedSearchPanelMorph csp = ComposedSearchPanelMorph.getMorpher(Windows.getInstance().getImageHandler());
		if (showCompRetrieval) {
			csp.morph();
		} else {
			csp.inversemorph();
		}
	}

    /**
     * Does nothing, and shows no message, when the table is empty or no row is selected.
     */
    private void contentbasedSearch() {
		FrameResultView frv = null;

		if (table.getRowCount() > 0) {
			int[] selection = table.getSelectedRows();

			if (selection.length > 0) {
				// getSelectedRows is in ascending order, so this is the highest selected row, not
				// the last one clicked: selecting row 4 and then row 1 gives [1, 4] and searches
				// row 4.
				int iSel = selection[selection.length - 1];
				/*
				 * just search for last selected rectangle of interest. 
				 */
				try {
					// Searches with the bounding rectangle of that ROI within the current curve's
					// file. Any failure is logged and shown in a dialog, and the method returns
					// before results are shown.
					frv = FrameResultView.getInstance(
							SIFTRetrieval.siftRetrieve(Setup.getInstance().getCurve().getFile().toURI().toString(),
									r.getRoi(iSel).getBounds(), roiManager),
							Setup.getInstance().getCurve().getFile().toURI(), null);
				} catch (Exception e1) {
					logger.error(e1);
					JOptionPane.showMessageDialog(null, "The content based search failed: " + e1,
							"Information", JOptionPane.ERROR_MESSAGE);
					return;
				}
				frv.showResults();

				try {
					// A failure to display the results is only logged.
					TalsaRexPanelWrapper.wrap(frv, "Content Based Search Results");
				} catch (Exception e) {
					logger.error("Displaying Content Based Search Results caused Kafka error", e);
				}
			}
		}
	}

    public void remove() {
        if (table.getRowCount()>0) {
            final int[] selection = table.getSelectedRows();
            if (selection.length > 0) {
                // Each removal shifts later regions up by one, so the index is lowered by the
                // count of earlier-removed rows that sat above it. With selection [1, 3, 4] the
                // calls remove 1, then 3-1=2, then 4-2=2, which drops the regions that were at 1,
                // 3 and 4.
                for (int i=0 ; i<selection.length ; i++ ) {
                    final int iSel = selection[i];
                    /* in case something before is deleted the rowId has to be subtracted by the number of deleted annotations before this one */
                    int iBeforeDeleted = 0;
                    for (int j=0 ; j<i ; j++) {
                        if (iSel > selection[j]) {
                            iBeforeDeleted++;
                        }
                    }
                    r.removeRoi(iSel - iBeforeDeleted);
                }
                // Called once, after all removals.
                roiManager.update();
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
