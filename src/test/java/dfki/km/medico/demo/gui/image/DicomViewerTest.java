/*
 * Drives the DICOM viewer on the running platform that ViewerTestBase starts, acting as a user
 * would. Each test opens a sample from the 2D DICOM directory, either through the File menu or
 * through ImageHandler.getHandler. It then clicks buttons or menu items in the event thread and
 * checks the viewer, the triple store or the internal frames that result. The helpers keep no
 * state of their own and reach the open viewer through
 * Windows.getInstance().getCurrentImagehandler(), so a test must close one viewer before it opens
 * the next. Dialogs are answered by polling the open windows, because a modal dialog shown by a
 * click blocks that click until it is answered.
 */
package dfki.km.medico.demo.gui.image;

import static dfki.km.medico.demo.gui.image.ImageHandlerTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.bodyRegionVis.BodyRegionVisualizer;
import dfki.km.medico.demo.gui.bodyRegionVis.ImagePanel;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.demo.gui.roi.ROIManager;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.talsaRex.ui.TalsaRex;

/**
 * The DICOM viewer as a user drives it: File > Open local file, contrast presets, body region,
 * the prompt for embedded annotations, Metadata Show / Time Line / a timeline dot, and what each
 * tab of File > Configuration changes.
 */
public class DicomViewerTest extends ViewerTestBase {

	/**
	 * Relative to the working directory, so the tests expect to run from the project root;
	 * open(String, int) appends names such as "Chest/CT_2.dcm" to it.
	 */
	private static final String DIR = "src/main/resources/sampleData/2DDICOM/";

	/**
	 * Lets a lambda throw checked exceptions, which Runnable does not allow, so edt can wrap them.
	 */
	interface Step {
		void run() throws Exception;
	}

	/**
	 * Runs the step on the event dispatch thread and waits for it. A checked exception is rethrown
	 * inside a RuntimeException, which invokeAndWait hands back to the caller as an
	 * InvocationTargetException, so the test fails instead of the error staying in the event
	 * thread.
	 */
	static void edt(final Step step) throws Exception {
		EventQueue.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Builds, without running it, a click on every entry of the main frame's first menu whose text
	 * equals item; if no text matches, nothing is clicked. It is a Runnable so that open can queue
	 * it with invokeLater.
	 */
	static Runnable menu(final String item) {
		return () -> {
			JMenu file = TalsaRex.getMainFrame().getJMenuBar().getMenu(0);
			for (int i = 0; i < file.getItemCount(); i++) {
				if (item.equals(file.getItem(i).getText())) {
					file.getItem(i).doClick();
				}
			}
		};
	}

	/**
	 * Clicks later in the event thread and, until a viewer is open, answers each dialog found among
	 * Window.getWindows(): a file chooser with the file, a question with the answer. Returns the
	 * questions asked.
	 */
	static List<String> open(Runnable click, final File file, final int answer) throws Exception {
		// Filled in the event thread and returned after the loop; each round's invokeAndWait
		// finishes its writes before the next check runs.
		final List<String> asked = new ArrayList<String>();
		// invokeLater, not invokeAndWait: the click may show a modal file chooser or question, and
		// waiting for the click here would leave nobody to answer it.
		EventQueue.invokeLater(click);
		// Polls every 100 ms until a viewer is registered; after 600 rounds, about a minute, the
		// assertion fails.
		for (int i = 0; Windows.getInstance().getCurrentImagehandler() == null; i++) {
			assertTrue("no viewer opened", i < 600);
			Thread.sleep(100);
			// Each round scans all windows in the event thread; windows that are not showing are
			// skipped, so a dialog that has already closed is not answered again.
			edt(() -> {
				for (Window w : Window.getWindows()) {
					JFileChooser chooser = w.isShowing() ? search(w, JFileChooser.class, null) : null;
					JOptionPane pane = w.isShowing() ? search(w, JOptionPane.class, null) : null;
					// A chooser takes precedence over a question in the same window. When file is
					// null, as in open(String, int), no chooser is expected.
					if (chooser != null) {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					} else if (pane != null) {
						// Records the question's message, so a test can assert which prompts
						// appeared, for example one annotations prompt or none at all.
						asked.add(String.valueOf(pane.getMessage()));
						// Setting the value closes the option pane's dialog and makes the waiting
						// show call return that option.
						pane.setValue(answer);
					}
				}
			});
		}
		return asked;
	}

	/**
	 * Opens a sample without the file chooser by asking ImageHandler for the handler of the file's
	 * resource URI; only questions are answered.
	 */
	static List<String> open(String file, int answer) throws Exception {
		final MedicoResource mr = new MedicoResource(new File(DIR + file));
		return open(() -> ImageHandler.getHandler(mr.getRDF2GoURI()), null, answer);
	}

	/**
	 * The Dicom2DImageHandler inside the current viewer frame, or null if none is found.
	 */
	static Dicom2DImageHandler viewer() {
		return search(Windows.getInstance().getCurrentImagehandler(), Dicom2DImageHandler.class, null);
	}

	/** Whether the body outline is highlighted at (x, y) of the outline picture. */
	static boolean highlighted(Dicom2DImageHandler viewer, int x, int y) {
		// Paints the body-outline component off screen into an RGB image of the component's own
		// size, so one pixel can be sampled.
		JComponent picture = search(viewer, BodyRegionVisualizer.class, null);
		BufferedImage image = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
		picture.paint(image.getGraphics());
		// The sampled pixel is offset by (5, 10) from the given coordinates.
		Color c = new Color(image.getRGB(x + 5, y + 10));
		// A pixel counts as highlighted when its red exceeds its green by more than 60: (200, 50,
		// 50) is highlighted, but grey (120, 120, 120) is not.
		return c.getRed() > c.getGreen() + 60;
	}

	/**
	 * Text of the first editor pane in the internal frame with that title; if the frame or the
	 * pane is missing, search returns null and getText throws a NullPointerException.
	 */
	static String text(String frameTitle) {
		return search(search(TalsaRex.getMainFrame(), JInternalFrame.class, frameTitle), JEditorPane.class, null).getText();
	}

	@Test
	public void openLocalFileShowsImageContrastPresetsBodyRegionAndRois() throws Exception {
		// Opening CT_1 through the menu must ask no question, so the returned list is empty.
		assertEquals(0, open(menu("Open local file"), new File(DIR + "Chest/CT_1.dcm"), JOptionPane.YES_OPTION).size());
		final Dicom2DImageHandler viewer = viewer();
		assertEquals(64, viewer.getImagePlus().getWidth());
		assertNotNull(search(viewer, ROIManager.class, null));
		assertEquals("CHEST", viewer.getBodyRegion());
		// The point at (80, 83) is lit and the point at (30, 170) is not, which matches the CHEST
		// region; the configuration test expects the reverse for HAND.
		assertTrue(highlighted(viewer, 80, 83));
		assertFalse(highlighted(viewer, 30, 170));

		final ContrastWindowingPanel contrast = search(viewer, ContrastWindowingPanel.class, null);
		final JTextField min = search(contrast, JTextField.class, null);
		// The max field is taken as the third child of the min field's parent, so this depends on
		// the panel's layout order.
		final JTextField max = (JTextField) min.getParent().getComponent(2);
		final ImageProcessor ip = viewer.getImagePlus().getProcessor();
		// Choosing the preset in the event thread lets the combo's listeners finish before the
		// fields are read.
		edt(() -> search(contrast, JComboBox.class, null).setSelectedItem("Lung"));
		assertEquals("-900 -500", min.getText() + " " + max.getText());
		// The processor's bounds are the field values plus 1000: -900 + 1000 = 100 and -500 + 1000
		// = 500.
		assertEquals("100.0 500.0", ip.getMin() + " " + ip.getMax());
		edt(() -> search(contrast, JButton.class, "Reset").doClick());
		// the whole range of the pixels
		assertEquals(ip.getStatistics().min + " " + ip.getStatistics().max + " ", ip.getMin() + " " + ip.getMax() + " " + min.getText());
		edt(() -> {
			min.setText("20");
			max.setText("80");
			search(contrast, JButton.class, "Set").doClick();
		});
		// The same offset holds for typed values: 20 + 1000 = 1020 and 80 + 1000 = 1080.
		assertEquals("1020.0 1080.0", ip.getMin() + " " + ip.getMax());
	}

	@Test
	public void outlineIsScaledDownToItsPanelAndAMissingOneLeavesItEmpty() {
		// The ImagePanel is used on its own, outside any viewer.
		ImagePanel panel = new ImagePanel();
		panel.loadImage("src/main/resources/data/images/bodyOutline.png");
		// The rectangle is given in the picture's own coordinates; after scaling to an 85 by 160
		// panel, its red is expected at panel point (65, 125).
		panel.drawRectangle(100, 200, 50, 50);
		panel.setSize(85, 160);
		panel.scaleImage();
		BufferedImage image = new BufferedImage(85, 160, BufferedImage.TYPE_INT_RGB);
		panel.paintComponent(image.getGraphics());
		Color c = new Color(image.getRGB(65, 125));
		assertTrue(c.getRed() > c.getGreen() + 60);

		// With a missing image file and no size set, the test passes only if drawRectangle and
		// scaleImage throw nothing.
		panel = new ImagePanel();
		panel.loadImage("src/main/resources/data/images/missing.png");
		panel.drawRectangle(100, 200, 50, 50);
		panel.scaleImage();
	}

	@Test
	public void promptLoadsTheEmbeddedAnnotationsUntilTheImageHasRegions() throws Exception {
		String prompt = "[This image contains image annotations. Should they be loaded now?]";
		// A fresh, empty annotations store, so CT_2's embedded regions count as not yet loaded.
		TripleStoreConnectionManager.getInstance().setTripleStoreConnection("ImageAnnotations", new TripleStoreConnection());
		// Declining the prompt loads nothing; the list's string form holds the single question
		// asked.
		assertEquals(prompt, open("Chest/CT_2.dcm", JOptionPane.NO_OPTION).toString());
		// a region drawn by hand: the image now has annotations in the store
		edt(() -> {
			// A hand-drawn ROI at (5, 6), 20 by 10, added with the Add button puts annotations for
			// CT_2 into the store.
			viewer().getImagePlus().setRoi(new Roi(5, 6, 20, 10));
			search(viewer(), JButton.class, "Add").doClick();
		});
		close();
		// Once the store holds annotations for the image, no prompt is shown.
		assertEquals("[]", open("Chest/CT_2.dcm", JOptionPane.NO_OPTION).toString());
		close();

		// A second fresh store replaces the first, so the prompt appears again.
		TripleStoreConnection store = new TripleStoreConnection();
		TripleStoreConnectionManager.getInstance().setTripleStoreConnection("ImageAnnotations", store);
		assertEquals(prompt, open("Chest/CT_2.dcm", JOptionPane.YES_OPTION).toString());
		// Accepting stores the embedded region's anatomical annotation; the pattern leaves the
		// subject open.
		assertTrue(store.getFindStatements(Variable.ANY, ImageAnnotation.ANATOMICALANNOTATION,
				new URIImpl("http://bioontology.org/projects/ontologies/radlex/radlex_owl_dl#RID1302")).hasNext());
		// the embedded region belongs to the opened file, wherever the project lies
		close();
		// Reopened with the same store: no prompt, and the ROI table has exactly one row, the
		// region loaded from the file.
		assertEquals("[]", open("Chest/CT_2.dcm", JOptionPane.NO_OPTION).toString());
		assertEquals(1, search(viewer(), ROIManager.class, null).getTable().getRowCount());
	}

	@Test
	public void metadataShowTimeLineAndADotOpenThatSeriesMetadata() throws Exception {
		// each opened image's header is extracted: the patient's hand radiograph, then the chest CT
		open("Hand/4_JAKLSA.dcm", JOptionPane.YES_OPTION);
		close();
		open("Chest/CT_1.dcm", JOptionPane.YES_OPTION);
		// Show opens the Metadata frame for the current image, whose text must include the CT's
		// description.
		edt(() -> search(viewer(), JButton.class, "Show").doClick());
		assertTrue(text("Metadata").contains("Thorax axial"));

		edt(() -> search(viewer(), JButton.class, "Time Line").doClick());
		// The chart panel inside the Patient Timeline frame that Time Line opens.
		final ChartPanel chart = search(search(TalsaRex.getMainFrame(), JInternalFrame.class, "Patient Timeline"), ChartPanel.class, null);
		final XYDataset dots = chart.getChart().getXYPlot().getDataset();
		XYItemLabelGenerator labels = chart.getChart().getXYPlot().getRenderer().getItemLabelGenerator(0, 0);
		// The labels are compared as a sorted set, so the order of the two dots in series 0 does
		// not matter; the headers of both opened images must appear on the timeline.
		assertEquals("[Hand PA, Thorax axial]", new TreeSet<String>(Arrays.asList(labels.generateLabel(dots, 0, 0), labels.generateLabel(dots, 0, 1))).toString());
		// Calls the chart panel's first mouse listener directly with a click event on item 1 of
		// series 0, standing in for a click on that dot.
		edt(() -> ((ChartMouseListener) chart.getListeners(ChartMouseListener.class)[0]).chartMouseClicked(new ChartMouseEvent(chart.getChart(),
				new MouseEvent(chart, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false), new XYItemEntity(new Rectangle(), dots, 0, 1, null, null))));
		String series = text("Patient Information");
		// The Patient Information frame must name the clicked series and not the other one; the
		// frame's text is used as the failure message.
		assertTrue(series, series.contains(labels.generateLabel(dots, 0, 1)) && !series.contains(labels.generateLabel(dots, 0, 0)));
	}

	@Test
	public void configurationTabsSetLanguageSearchDepthAndBodyRegion() throws Exception {
		// A viewer is opened first, so the BodyRegion tab has the CT's region to preselect.
		open("Chest/CT_1.dcm", JOptionPane.YES_OPTION);
		edt(() -> menu("Configuration").run());
		JTabbedPane tabs = search(search(TalsaRex.getMainFrame(), JInternalFrame.class, "Configuration"), JTabbedPane.class, null);
		final String[] choices = { "Deutsch", "5", "HAND" };
		final List<String> preselected = new ArrayList<String>();
		// Tabs 0 to 2 receive Deutsch, 5 and HAND in turn. Each combo's preselected item is
		// recorded before the choice is made and applied with that tab's Set button.
		for (int i = 0; i < 3; i++) {
			final Container tab = (Container) tabs.getComponentAt(i);
			final String choice = choices[i];
			edt(() -> {
				JComboBox<?> combo = search(tab, JComboBox.class, null);
				preselected.add(String.valueOf(combo.getSelectedItem()));
				combo.setSelectedItem(choice);
				search(tab, JButton.class, "Set").doClick();
			});
		}
		// With Deutsch set, the resolver returns the German label for the lung concept.
		assertEquals("Lunge", UriResolver.getInstance().getLabelForUri("http://sig.biostr.washington.edu/fma3.0#Lung"));
		assertEquals(5, Setup.getInstance().getSemanticSearchDepth());
		// The BodyRegion tab was preselected with the open CT's region.
		assertEquals("CHEST", preselected.get(2));
		assertEquals("HAND", viewer().getBodyRegion());
		// The highlight has moved from the chest point to the hand point.
		assertTrue(highlighted(viewer(), 30, 170));
		assertFalse(highlighted(viewer(), 80, 83));
	}
}
