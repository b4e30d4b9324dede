/*
 * Drives the region panel of image and PDF viewers through its buttons and table cells, and after
 * each removal queries the triple store. Every Swing step runs inside edt, which waits for the
 * step and rethrows what it threw. annotate and remove are shared by the tests. Every test ends
 * with remove, so no region of the current image is left stored for the next test.
 */
package dfki.km.medico.demo.gui.roi;

import static dfki.km.medico.demo.gui.image.ImageHandlerTest.open;
import static dfki.km.medico.demo.gui.image.ImageHandlerTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.annotation.ROIs;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.annotate.AddAnnotationsComponent;
import dfki.km.medico.demo.gui.annotate.AnnotationsTable;
import dfki.km.medico.demo.gui.image.Default2DImageHandler;
import dfki.km.medico.demo.gui.image.Img3DHandler;
import dfki.km.medico.demo.gui.image.PdfHandler;
import dfki.km.medico.demo.gui.image.ViewerTestBase;
import dfki.km.medico.demo.gui.listener.ROIDoubleClickListener;
import dfki.km.medico.tsa.generated.unified.InformationElement;

import ij.ImagePlus;
import ij.gui.Roi;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;
import org.ontoware.rdf2go.vocabulary.RDFS;
import org.talsaRex.ui.TalsaRex;

/**
 * The "Regions of Interest" panel of a viewer: Add, annotate with the three dialogs, edit the
 * Comment and Confidence cells, Remove; all through the buttons and the table. Also a region's
 * double-click view.
 */
public class ROIManagerTest extends ViewerTestBase {

	/**
	 * A step body that may throw checked exceptions, which Runnable.run cannot.
	 */
	interface Step {
		void run() throws Exception;
	}

	/**
	 * Runs the step synchronously on the event thread. An assertion error escapes run directly,
	 * while a checked exception is first wrapped in RuntimeException. invokeAndWait reports either
	 * one as InvocationTargetException, whose cause is rethrown here. The caller therefore sees
	 * the AssertionError itself, or a RuntimeException wrapping the checked exception.
	 */
	static void edt(final Step step) throws Throwable {
		try {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					try {
						step.run();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Test
	public void regionOfAnImage() throws Throwable {
		final Default2DImageHandler viewer = open("chest.png", Default2DImageHandler.class);
		edt(new Step() {
			public void run() throws Exception {
				ImagePlus imp = viewer.getImagePlus();
				imp.setRoi(new Roi(5, 6, 20, 10));
				ROIManager roiManager = annotate(viewer);
				// selecting the row shows its region on the image
				imp.deleteRoi();
				roiManager.getTable().setRowSelectionInterval(0, 0);
				assertEquals(new Rectangle(5, 6, 20, 10), imp.getRoi().getBounds());
				remove(roiManager);
			}
		});
	}

	@Test
	public void regionOfAPdf() throws Throwable {
		final PdfHandler viewer = open("report.pdf", PdfHandler.class);
		edt(new Step() {
			public void run() throws Exception {
				remove(annotate(viewer));
			}
		});
	}

	@Test
	public void buttonsActOnTheImageSetLater() throws Throwable {
		addAndRemoveOnAnotherImage(open("head.img", Img3DHandler.class));
		close();
		addAndRemoveOnAnotherImage(open("report.pdf", PdfHandler.class));
	}

	static void addAndRemoveOnAnotherImage(JPanel viewer) throws Throwable {
		final ROIManager roiManager = search(viewer, ROIManager.class, null);
		edt(new Step() {
			public void run() throws Exception {
				// setImage points the manager at a resource other than the one the viewer opened,
				// and Add must then create exactly one row for it.
				roiManager.setImage(new MedicoResource(new File("src/main/resources/sampleData/hand.jpg")));
				search(roiManager, JButton.class, "Add").doClick();
				assertEquals(1, roiManager.getTable().getRowCount());
				remove(roiManager);
			}
		});
	}

	@Test
	public void doubleClickShowsARegionThatIsLinkedBackTo() throws Throwable {
		final Default2DImageHandler viewer = open("chest.png", Default2DImageHandler.class);
		edt(new Step() {
			public void run() throws Exception {
				viewer.getImagePlus().setRoi(new Roi(5, 6, 20, 10));
				ROIManager roiManager = search(viewer, ROIManager.class, null);
				search(roiManager, JButton.class, "Add").doClick();
				// the region refers to its image, which has the region as its component
				InformationElement region = roiManager.getROIs().getMieoImageRegion(0);
				region.getModel().addStatement(region.asResource(), RDFS.seeAlso, Setup.getInstance().getCurve().getRDF2GoURI());
				ROIDoubleClickListener listener = new ROIDoubleClickListener(roiManager.getROIs().getRoi(0),
						new MouseEvent(viewer, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 2, false));
				listener.doDoubleClickAction();
				// The frame opened by the double-click action is found by its title, then
				// disposeIt closes it before the region is removed.
				assertNotNull(search(TalsaRex.m_MainFrame, JInternalFrame.class, "Double-Click to dispose"));
				listener.disposeIt();
				remove(roiManager);
			}
		});
	}

	/** Adds a region and annotates it; returns the viewer's ROI manager. */
	static ROIManager annotate(JPanel viewer) throws Exception {
		ROIManager roiManager = search(viewer, ROIManager.class, null);
		JTable table = roiManager.getTable();
		search(roiManager, JButton.class, "Add").doClick();
		// A new region row starts with the current user as AnnotatedBy and a confidence of 1.0.
		assertEquals(1, table.getRowCount());
		assertEquals(Setup.getInstance().getCurrentUser(), value(table, "AnnotatedBy"));
		assertEquals("1.0", value(table, "Confidence"));

		// Each triple holds the manager's button text, the title of the internal frame that button
		// opens, and the concept chosen in that frame's combo box. Once the frame is closed, the
		// table column named like the button must show that concept.
		String[][] dialogs = { { "Anatomy", "Anatomical Annotations", "heart" },
				{ "Characteristic", "Imaging Characteristic", "enlarged" },
				{ "Disease", "Disease Annotations", "cardiomyopathy" } };
		for (String[] dialog : dialogs) {
			table.setRowSelectionInterval(0, 0);
			search(roiManager, JButton.class, dialog[0]).doClick();
			JInternalFrame frame = search(TalsaRex.m_MainFrame, JInternalFrame.class, dialog[1]);
			AddAnnotationsComponent component = search(frame, AddAnnotationsComponent.class, null);
			search(component, JComboBox.class, null).setSelectedItem(dialog[2]);
			search(component, JButton.class, "Add").doClick();
			// the concept selected in the dialog's table is given as its URI
			AnnotationsTable concepts = search(component, AnnotationsTable.class, null);
			search(concepts, JTable.class, null).setRowSelectionInterval(0, 0);
			assertEquals(1, concepts.getSelection().size());
			assertTrue(concepts.getSelection().get(0).startsWith("http"));
			frame.setClosed(true);
			assertEquals(dialog[2], value(table, dialog[0]));
		}

		// Each edit goes through the cell editor, and stopCellEditing commits the typed text to
		// the table.
		table.setRowSelectionInterval(0, 0);
		edit(table, "Comment", "thin wall");
		edit(table, "Confidence", "0.5");
		// the table shows what the store holds
		roiManager.loadExistingAnnotations();
		assertEquals("thin wall", value(table, "Comment"));
		assertEquals("0.5", value(table, "Confidence"));
		return roiManager;
	}

	/**
	 * Removes row 0, then checks both the table and a fresh ROIs query for the current image. A
	 * region that is gone from the table but still stored fails the second assertion.
	 */
	static void remove(ROIManager roiManager) {
		roiManager.getTable().setRowSelectionInterval(0, 0);
		search(roiManager, JButton.class, "Remove").doClick();
		assertEquals(0, roiManager.getTable().getRowCount());
		ROIs stored = new ROIs(Setup.getInstance().getCurve().getRDF2GoURI());
		stored.retrieveIRs();
		assertEquals(0, stored.size());
	}

	/**
	 * Looks the column up by its header name, so the result does not depend on column order.
	 * JTable's getColumnIndex throws IllegalArgumentException for an unknown name.
	 */
	static Object value(JTable table, String column) {
		return table.getValueAt(0, table.getColumnModel().getColumnIndex(column));
	}

	/**
	 * The cast relies on the cell editor being a text field, as JTable's default editor for plain
	 * values is.
	 */
	static void edit(JTable table, String column, String text) {
		table.editCellAt(0, table.getColumnModel().getColumnIndex(column));
		((JTextField) table.getEditorComponent()).setText(text);
		table.getCellEditor().stopCellEditing();
	}
}
