/*
 * Shows an SWF movie in a FlashPanel to the right of a column holding the web-search panel, and
 * places an ROI manager for the resource along the bottom edge. The constructor assembles the
 * layout, loadSwf prepares the Flash player and chooses which movie to load, and createRoiManager
 * sets up region annotations. There is no ImageJ image, so the canvas and image accessors return
 * null and repaintMe does nothing.
 */
package dfki.km.medico.demo.gui.image;

import com.jpackages.jflashplayer.FlashPanel;
import com.jpackages.jflashplayer.JFlashInvalidFlashException;
import com.jpackages.jflashplayer.JFlashLibraryLoadFailedException;

import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.demo.gui.roi.ROIManager;
import dfki.km.medico.demo.gui.roi.SwfROIManagerActionListener;

import ij.ImagePlus;
import ij.gui.ImageCanvas;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.apache.log4j.Logger;

/**
 * ImageHandler for SWF files.
 * SWF is a multimedia and vector graphics file format used for media,
 * animations and interactive applications.
 * 
 */

public class SwfHandler extends ImageHandlerBase implements
		ImageHandlerInterface {

	private static final long serialVersionUID = -8130199596755472389L;
	private static final Logger logger = Logger.getLogger(SwfHandler.class
			.getCanonicalName());

	public SwfHandler(MedicoResource medicoResource) {
		super(medicoResource);

		logger.debug("instantiating a SwfHandler for file "
				+ medicoResource.getFile().getAbsolutePath());

		this.setName("ImageHandler");
		this.setLayout(new BorderLayout());

		Box leftPanel = new Box(BoxLayout.Y_AXIS);
		leftPanel.add(new SearchTheWebPanel());
		// The 300-pixel strut below the search panel keeps the left column tall, pushing the
		// buttons to its top.
		leftPanel.add(Box.createVerticalStrut(300));
		JSplitPane hpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, loadSwf());

		this.add(hpane, BorderLayout.CENTER);
		
		this.add(createRoiManager(), BorderLayout.SOUTH);
	}

	private JPanel createRoiManager() {
		// The ROI manager is bound to this resource's RDF2Go URI. Its listener and the hidden type
		// column are set before existing annotations are loaded.
		ROIManager roiManager = new ROIManager(medicoResource.getRDF2GoURI());
		SwfROIManagerActionListener rmal = new SwfROIManagerActionListener(
				roiManager);
		roiManager.setActionListener(rmal);
		roiManager.setShowTypeColumn(false);
		roiManager.loadExistingAnnotations();

		return roiManager;
	}

	private FlashPanel loadSwf() {
		
		// Installation is requested for version 6 before the version check below runs.
		FlashPanel.installFlash("6");

		FlashPanel flashPanel = null;
		String flashVersionRequired = "9";

		try {
			String flashFilePath = medicoResource.getFile().getAbsolutePath();
			
			// Without Flash 9 the requested file is swapped for the error movie, loaded from a
			// path relative to the working directory.
			if (!FlashPanel.hasFlashVersion("9")){
				// fall back to the error movie
				flashFilePath = "src/main/resources/data/error.swf";
				// the error movie only requires version 6
				flashVersionRequired = "6";
			}
			
			// The required version is set just before the FlashPanel is created, so it matches
			// whichever movie was chosen: "9" for the resource, "6" for the error movie.
			FlashPanel.setRequiredFlashVersion(flashVersionRequired);			
			flashPanel = new FlashPanel(new File(flashFilePath));
		} catch (JFlashLibraryLoadFailedException e) {
			logger.error("A required library (DLL) is missing or damaged.");
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			logger.error("Failed to find SWF file specified.");
			e.printStackTrace();
		} catch (JFlashInvalidFlashException e) {
			logger.error("Required version " + flashVersionRequired
					+ " of Flash is not installed.");
			e.printStackTrace();
		}

		// This is null if any of the three caught exceptions occurred, since each handler only
		// logs.
		return flashPanel;
	}

	@Override
	public void repaintMe() {
	}

	@Override
	public ImageCanvas getImageCanvas() {
		return null;
	}

	@Override
	public ImagePlus getImagePlus() {
		return null;
	}
}
