/*
 * Lays out a workflow view in three parts: an information text area at the top, an
 * ROIWorkflowManager table in the centre, and a result image at the bottom. The result image is
 * built by comparing each region's visualization image with the curve image and copying the
 * differing areas onto an RGB copy. All three constructors choose a triple-store connection and a
 * resource and then call initialize. initialize calls loadAndOpenImage once; it scales the result
 * to fit 550 pixels, wraps it in an ImageCanvas and records the processor's display range. The
 * remaining methods expose and repaint that image and canvas.
 */
package dfki.km.medico.demo.gui.image;

import dfki.km.medico.annotation.ROIs;
import dfki.km.medico.common.image.ImageComparison;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.roi.ROIWorkflowManager;
import dfki.km.medico.tsa.generated.unified.ImageRegion;

import ij.ImagePlus;
import ij.gui.ImageCanvas;
import ij.gui.ImageWindow;
import ij.io.FileSaver;
import ij.process.ImageConverter;
import ij.process.ImageProcessor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.ontoware.aifbcommons.collection.ClosableIterator;

public class WorkflowImageHandler extends JPanel {

	private static final long serialVersionUID = 7469443701387414305L;
	private ImagePlus imp;
	private ImageCanvas myImageCanvas;
	private ImageWindow imageWindow;
	private TripleStoreConnection tsc;
	/**
	 * These extremes stay in place until loadAndOpenImage replaces both with the displayed
	 * processor's max and min.
	 */
	private double displayRangeMax = Double.MAX_VALUE;
	private double displayRangeMin = Double.MIN_VALUE;

	public WorkflowImageHandler() {

		// This constructor takes the connection by name and the resource from Setup's curve,
		// without the null check the next constructor makes.
		tsc = TripleStoreConnectionManager.getInstance().getConnectionByName(
				"ImageAnnotations");

		MedicoResource medicoResource = Setup.getInstance().getCurve();

		initialize(medicoResource);
	}

	public WorkflowImageHandler(TripleStoreConnection tsc) {

		// The curve is checked for null before use, so an unset curve fails here with a clear
		// message.
		if (Setup.getInstance().getCurve() == null) {
			throw new IllegalArgumentException(
					"Fatal: Setup.getInstance().getCurve() is not yet set!");
		}
		this.tsc = tsc;

		MedicoResource medicoResource = Setup.getInstance().getCurve();

		initialize(medicoResource);
	}

	public WorkflowImageHandler(MedicoResource medicoResource) {
		initialize(medicoResource);
	}

	private void initialize(MedicoResource medicoResource) {

		this.setBorder(null);

		this.setPreferredSize(new Dimension(600, 800));
		this.setLayout(new BorderLayout());

		// currently draw a simple description

		JPanel panel = new JPanel();

		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Information"),
				BorderFactory.createEmptyBorder(3, 3, 3, 3)));

		GridLayout gridLayout = new GridLayout(1, 1);
		panel.setLayout(gridLayout);

		JTextArea textfield = new JTextArea();
		String information = "";
		// The information text is the MEDICO class summary from the named connection, followed by
		// the FMA annotation summary from a new connection built on it.
		information += TripleStoreConnectionManager.getInstance()
				.getConnectionByName("ImageAnnotations")
				.getMEDICOClassesInformation();

		TripleStoreConnection tscFMA = new TripleStoreConnection(
				TripleStoreConnectionManager.getInstance().getConnectionByName(
						"ImageAnnotations"));

		information += tscFMA.getFMAAnnotationsInformation();

		textfield.setText(information);

		JScrollPane scrollpane = new JScrollPane(textfield);

		panel.add(scrollpane);

		panel.setPreferredSize(new Dimension(200, 100));

		this.add(panel, BorderLayout.NORTH);

		// The table is built on this.tsc, and the regions it supplies drive the comparison loop
		// below.
		ROIWorkflowManager infoTable = new ROIWorkflowManager(tsc);

		// add region of interest manager
		this.add(infoTable, BorderLayout.CENTER);

		JPanel resultPanel = new JPanel();

		resultPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Image Result Visualization"),
				BorderFactory.createEmptyBorder(3, 3, 3, 3)));

		ROIs rois = infoTable.getROIs();

		ImagePlus image = new ImagePlus(medicoResource.getFile()
				.getAbsolutePath());
		
		// The original is written to a temporary PNG and read back, so the comparison baseline is
		// the PNG-decoded copy, not the original file.
		FileSaver imageSaver = new FileSaver(image);
		File tempPngFile = MedicoResource.createTemporaryFile("testor", ".png");
		imageSaver.saveAsPng(tempPngFile.getAbsolutePath());
		image = new ImagePlus(tempPngFile.getAbsolutePath());

		// imp is a separate fresh load of the original. It is the image that receives the copied
		// masks.
		imp = new ImagePlus(medicoResource.getFile().getAbsolutePath());
		
		// Both images are converted to RGB so the comparison and the mask copy work on the same
		// pixel type.
		ImageConverter ic = new ImageConverter(imp);
		ic.convertToRGB();
		ImageConverter ic2 = new ImageConverter(image);
		ic2.convertToRGB();
		
		for (int i = 0; i < rois.size(); i++) {

			ImageRegion mieoImageRegion = (ImageRegion) rois.getMieoImageRegion(i);
			ClosableIterator<String> allMano_hasImageVisualizationURL = mieoImageRegion
					.getAllImageVisualizationURL();
			
			// Only the first visualization URL of each region is used, and the iterator is closed
			// right after.
			String visualizationUrl = allMano_hasImageVisualizationURL.next();
			allMano_hasImageVisualizationURL.close();
			if (!visualizationUrl.startsWith("file:///")
					& visualizationUrl.startsWith("file:/")) {
				visualizationUrl = "file://" + visualizationUrl.substring(5);
			}
			
			ImagePlus ir = new ImagePlus(visualizationUrl);
			ImageComparison imageComparison = new ImageComparison(image,
					ir);
			// The equality map compares the PNG baseline with the region's visualization. copyMask
			// returns a new image, and assigning it back to imp lets the masks build up across
			// regions.
			Boolean[][] modificationMap = imageComparison.getEqualityMap();

			imp = ImageComparison.copyMask(modificationMap, imp, ir);

		}

		// A single-cell grid lets the canvas fill the result panel.
		resultPanel.setLayout(gridLayout);

		resultPanel.add(loadAndOpenImage(medicoResource));

		// add image visualizer

		this.add(resultPanel, BorderLayout.SOUTH);

	}

	private ImageCanvas loadAndOpenImage(MedicoResource medicoResource) {

		ImagePlus tmpImp = imp;

		int maxSize = 550;

		ImageProcessor ip = null;

		// Images no larger than 550x550 are kept as they are. A landscape image such as 1100x800
		// is resized to width 550. A portrait image such as 800x1100 gets aspect 800/1100 ≈ 0.727,
		// so the width is round(550*0.727) = 400, giving roughly 400x550.
		if (tmpImp.getHeight() <= maxSize && tmpImp.getWidth() <= maxSize) {

			ip = tmpImp.getProcessor();

		} else {
			if (tmpImp.getHeight() > tmpImp.getWidth()) {
				float width = (float) tmpImp.getWidth();
				float height = (float) tmpImp.getHeight();
				float aspectRatio = width / height;

				ip = tmpImp.getProcessor()
						.resize(Math.round(maxSize * aspectRatio));
			} else {
				ip = tmpImp.getProcessor().resize(maxSize);
			}
		}
		// imp is replaced by the scaled image, so getImagePlus returns the displayed version, not
		// the full-size one.
		imp = new ImagePlus("", ip);

		// The window is disposed at once; only its ImagePlus is used to build the canvas, and the
		// field is kept for repaintMe.
		imageWindow = new ImageWindow(imp);
		imageWindow.dispose();

		myImageCanvas = new ImageCanvas(imageWindow.getImagePlus());

		// The display range comes from the scaled processor, after the masks were applied.
		displayRangeMax = imp.getProcessor().getMax();
		displayRangeMin = imp.getProcessor().getMin();
		return myImageCanvas;
	}

	public void repaintMe() {
		// Before loadAndOpenImage has run the canvas is null, so only the panel itself is
		// repainted.
		if (myImageCanvas != null) {
			myImageCanvas.setImageUpdated();
			imageWindow.repaint();
			myImageCanvas.repaint();
		}

		this.repaint();
	}

	public ImagePlus getImagePlus() {
		return imp;
	}

	/**
	 * close (and dispose) this handlers ImageWindow
	 */
	public void destroyWindow() {
		if (imp != null) {
			imp.close();
		}
	}

	public boolean isImageLoaded() {
		return (imp != null);
	}

	public void setDisplayRangeMax(double displayRangeMax) {
		this.displayRangeMax = displayRangeMax;
	}

	public void setDisplayRangeMin(double displayRangeMin) {
		this.displayRangeMin = displayRangeMin;
	}

	public double getDisplayRangeMax() {
		return this.displayRangeMax;
	}

	public double getDisplayRangeMin() {
		return this.displayRangeMin;
	}

	public ImageCanvas getImageCanvas() {
		return this.myImageCanvas;
	}

}
