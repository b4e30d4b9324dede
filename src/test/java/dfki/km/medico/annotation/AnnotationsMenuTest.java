/*
 * Drives the Annotations menu listener with synthetic action events and checks what reaches the
 * annotation triple store and the files on disk. Before each test a fresh TripleStoreConnection is
 * registered under the ImageAnnotations name, so the ROIs and AnnotationsList objects built in a
 * test write to it. The menu commands open modal dialogs, so run starts a helper thread that polls
 * the open windows, approves or cancels any file chooser with the given files and disposes other
 * dialogs; it interrupts that thread once the command returns.
 */
package dfki.km.medico.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.gui.menu.AnnotationsMenuActionListener;
import dfki.km.medico.demo.triplestore.TripleStoreConnectionTester;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

import ij.gui.OvalRoi;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;
import org.ontoware.rdf2go.model.node.URI;
import org.talsaRex.ui.Dialogs;

/** The jobs of the Annotations menu, answered by a thread that plays the user in the dialogs. */
public class AnnotationsMenuTest {

	/**
	 * The sample CT image whose URI is the subject that the regions are attached to.
	 */
	private final File chest = new File("src/main/resources/sampleData/2DDICOM/Chest/CT_2.dcm");
	private final URI image = new MedicoResource(chest).getRDF2GoURI();
	private TripleStoreConnection store;

	@Before
	public void emptyStore() {
		// The fma label list is loaded so that the Heart class URI stored in the first test is
		// read back as the label heart.
		UriResolver.getInstance().createSaytInstance("fma");
		store = new TripleStoreConnection();
		// A new store is registered for every test, so data from one test does not carry into the
		// next.
		TripleStoreConnectionManager.getInstance().setTripleStoreConnection("ImageAnnotations", store);
	}

	@Test
	public void savedRegionComesBackAfterRestart() throws Exception {
		// One oval region gets an anatomical annotation and a confidence of 0.5, and both are
		// checked after the reload.
		ROIs rois = new ROIs(image);
		rois.addRoi(new OvalRoi(3, 4, 10, 12));
		new AnnotationsList(rois.getMieoImageRegion(0), ImageAnnotation.ANATOMICALANNOTATION)
				.add("http://sig.biostr.washington.edu/fma3.0#Heart");
		new AnnotationsList(rois.getMieoImageRegion(0), ImageAnnotation.CONFIDENCE).replaceFloatAnnotation(0.5f);
		File file = File.createTempFile("annotations", ".rdf");
		// a file that cannot be written is reported as not saved
		Config.getInstance().setProperty("localTripleStoreFile", new File(file.getPath() + ".d", "annotations.rdf").getPath());
		Dialogs dialogs = new Dialogs(null);
		new AnnotationsMenuActionListener().actionPerformed(new ActionEvent(new Object(), 0, "saveAnnotations"));
		dialogs.interrupt();
		// Exactly one message must have been seen, and it must be the save error.
		assertEquals(1, dialogs.seen.size());
		assertTrue(dialogs.seen.get(0), dialogs.seen.get(0).startsWith("Error: Could not save the annotations to "));
		Config.getInstance().setProperty("localTripleStoreFile", file.getPath());
		// With the writable path the save goes through, and the helper thread dismisses any
		// message box it raises.
		run("saveAnnotations", true);
		// After saving, the file must not still be held open by this process.
		assertTrue(!isOpen(file));

		// A new connection filled only from the saved file plays the part of a restarted program,
		// and ROIs is built over it instead of the registered store.
		TripleStoreConnection restarted = new TripleStoreConnection();
		restarted.getModel().readFrom(new FileReader(file));
		ROIs again = new ROIs(image, restarted);
		again.retrieveIRs();
		assertEquals(1, again.size());
		// The bounds are compared because the reloaded Roi is a different object.
		assertEquals(rois.getRoi(0).getBounds(), again.getRoi(0).getBounds());
		// The stored anatomy URI comes back as its label, and the float confidence comes back as
		// the string 0.5.
		assertEquals("heart", again.getAnnotationsForProperty(0, ImageAnnotation.ANATOMICALANNOTATION));
		assertEquals("0.5", again.getAnnotationsForProperty(0, ImageAnnotation.CONFIDENCE));
	}

	@Test
	public void exportThenImportRdf() throws Exception {
		// The region goes into the registered store, which the export then writes to the temp
		// file.
		new ROIs(image).addRoi(new OvalRoi(1, 1, 5, 5));
		File file = File.createTempFile("export", ".rdf");
		run("exportAnnotations", true, file);
		// A fresh, empty store is registered so that the import can be measured from zero.
		store = new TripleStoreConnection();
		TripleStoreConnectionManager.getInstance().setTripleStoreConnection("ImageAnnotations", store);
		// a file highlighted in the chooser is not imported when the user cancels
		run("importRdf", false, file);
		// The size stays 0 because the chooser was cancelled.
		assertEquals(0, store.getModel().size());
		run("importRdf", true, file);
		ROIs imported = new ROIs(image);
		imported.retrieveIRs();
		assertEquals(1, imported.size());
	}

	@Test
	public void importLmlMakesOneAnnotatedRegionPerLandmark() throws Exception {
		// The landmark file next to the image must give three regions, and the first carries one
		// of the three landmark names.
		run("importLml", true, new File(chest.getParentFile(), "CT_2.lml"));
		ROIs rois = new ROIs(image);
		rois.retrieveIRs();
		assertEquals(3, rois.size());
		assertTrue(rois.getAnnotationsForProperty(0, ImageAnnotation.ANATOMICALANNOTATION).matches("heart|right lung|liver"));
	}

	@Test
	public void shippedOntologiesPassTheConnectionTest() {
		// Loads the shipped default store configuration that the connection test runs against.
		TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStores/default.properties");
		assertTrue(TripleStoreConnectionTester.test());
	}

	/** Whether this process still holds the file open. */
	public static boolean isOpen(File file) throws IOException {
		// Relies on /proc/self/fd, which Linux provides; each entry is a link that canonicalises
		// to a file this process has open.
		for (File descriptor : new File("/proc/self/fd").listFiles()) {
			if (descriptor.getCanonicalFile().equals(file.getCanonicalFile())) {
				return true;
			}
		}
		return false;
	}

	/** Fires the menu command while a thread chooses the file (or cancels) and closes the message boxes. */
	private static void run(String command, final boolean approve, final File... files) throws Exception {
		// The helper thread plays the user, scanning every showing dialog about every 100 ms.
		Thread user = new Thread() {
			@Override
			public void run() {
				while (!isInterrupted()) {
					for (final Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							// A dialog with no file chooser inside is treated as a message box and
							// disposed.
							final JFileChooser fc = chooser(w);
							try {
								// Swing components are touched only on the event thread, and
								// invokeAndWait keeps the scan in step with that handling.
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										if (fc == null) {
											w.dispose();
										} else {
											// Both setters are called so that single-selection and
											// multi-selection choosers both end up holding the
											// files.
											fc.setSelectedFile(files[0]);
											fc.setSelectedFiles(files);
											if (approve) {
												fc.approveSelection();
											} else {
												fc.cancelSelection();
											}
										}
									}
								});
							} catch (Exception e) {
								// Any failure while handling a dialog ends the helper thread.
								return;
							}
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// An interrupt during the sleep also ends the loop.
						return;
					}
				}
			}
		};
		user.start();
		// Runs on the test thread, where the modal dialogs block until the helper closes them.
		new AnnotationsMenuActionListener().actionPerformed(new ActionEvent(new Object(), 0, command));
		// The helper is stopped only after the command has returned.
		user.interrupt();
	}

	/**
	 * Depth-first search of the component tree for the first JFileChooser, returning null when
	 * there is none.
	 */
	private static JFileChooser chooser(Component c) {
		if (c instanceof JFileChooser) {
			return (JFileChooser) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JFileChooser fc = chooser(child);
				if (fc != null) {
					return fc;
				}
			}
		}
		return null;
	}
}
