package dfki.km.medico.demo.gui.image;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.demo.gui.moduleBar.ModuleBar;
import dfki.km.medico.demo.gui.roi.DicomROIManagerActionListener;
import dfki.km.medico.demo.gui.roi.DicomROITableSelectionListener;
import dfki.km.medico.demo.gui.roi.ROIManager;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.ImageCanvas;
import ij.gui.ImageWindow;
import ij.process.ImageProcessor;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Displays a 2D image loaded through ImageJ.
 */
public class Default2DImageHandler extends ImageHandlerBase implements
		ImageHandlerInterface {

	private static final long serialVersionUID = -973449319101171290L;

	// the image plus instance displayed by this handler
	private ImagePlus imp;
	
	private ImageCanvas myImageCanvas; 

	// image window for displaying the image - wrapper around ImagePlus object
	private ImageWindow imageWindow;

	private DicomROIManagerActionListener rmal;
	private ROIManager roiManager;


	private static final Logger logger = Logger
			.getLogger(Default2DImageHandler.class.getCanonicalName());

			
	/**
	 * setName and initialize run after the superclass constructor. initialize registers this
	 * handler with Windows as its last step.
	 */
	public Default2DImageHandler(MedicoResource medicoResource) {
		super(medicoResource);
		logger.debug("instantiating a Default2DImageHandler for file "
				+ medicoResource.getFile().getAbsolutePath());
		setName("ImageHandler");
		initialize(medicoResource);
	}

	// load the image into ImageJ
	private ImageCanvas loadAndOpenImage(MedicoResource medicoResource) {
		// the image is loaded directly from the resource's file
		
		// open image using imagejs IJ class
		IJ ij = new IJ();
		ij.open(medicoResource.getFile().getAbsolutePath());
		ImagePlus tmpImp = ij.getImage();
		 
		// The "maximumImageSize" property must hold an integer. A missing or non-numeric value
		// makes parseInt throw NumberFormatException.
		int maxSize = Integer.parseInt(Config.getInstance().getProperty("maximumImageSize"));
		ImageProcessor ip = null;
		
		// Images within maxSize on both sides keep their size. Larger ones are scaled so the
		// longer side becomes maxSize, keeping the aspect ratio.
		if (tmpImp.getHeight() <= maxSize && tmpImp.getWidth() <= maxSize){  //if (height AND width of image <= maxSize)
			ip = tmpImp.getProcessor();
		} else if (tmpImp.getHeight() > tmpImp.getWidth()) { //else if (height > width)
			float width = (float) tmpImp.getWidth();
			float height = (float) tmpImp.getHeight();
			float aspectRatio = width / height;
			// resize with one argument sets the width and scales the height in proportion, so the
			// width is chosen to make the height maxSize. With maxSize 550, an 800 x 1600 image
			// gives aspect 0.5, width 275, height 550.
			ip = tmpImp.getProcessor().resize(Math.round(maxSize * aspectRatio));
		} else { //(width >= height)
			// With maxSize 550, a 1600 x 800 image becomes 550 x 275.
			ip = tmpImp.getProcessor().resize(maxSize);
		}

		// imp wraps the possibly resized processor, so getImagePlus and contrast changes act on
		// the displayed copy, not on tmpImp.
		imp = new ImagePlus("ImageJtmpWindow", ip);

        // create window
        imageWindow = new ImageWindow(imp);
        imageWindow.setTitle("ImageJtmpWindow");
		
		// dispose the window, only the canvas is displayed
	    imageWindow.dispose();

		// get reference to the image canvas object
		myImageCanvas = new ImageCanvas(imageWindow.getImagePlus());
		
		return myImageCanvas;
	}

	// repaint the image window
	public void repaintMe() {
		if(myImageCanvas != null){
			// Marks the canvas image as changed so it redraws from the processor, e.g. after a new
			// min/max.
			myImageCanvas.setImageUpdated();
			imageWindow.repaint();
			myImageCanvas.repaint();
		}
		this.repaint();
	}

	// returns the image plus associated with this ImageHandler (for use by
	// image analysis etc.)
	public ImagePlus getImagePlus() {
		return imp;
	}

	public void destroyWindow() {

		if (imp != null) {
			imp.close();
		}
	}

	public boolean isImageLoaded() {
		return imp != null;
	}

	//returns the ImageCanvas
	public ImageCanvas getImageCanvas(){
		return myImageCanvas;
	}
	
	// initializes the panel
	private void initialize(MedicoResource medicoResource) {

		// The thumbnail generator is started before the image itself is loaded.
		createThumbnail(medicoResource);

		// try simple border layout

		setLayout(new BorderLayout());
		// add the image tool bar north
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(new ImageJToolbar(), BorderLayout.NORTH);
		centerPanel.add(this.loadAndOpenImage(medicoResource),
				BorderLayout.CENTER);

		//create and initialize ROIManager and add it
		roiManager =  new ROIManager(Setup.getInstance()
				.getCurve().getRDF2GoURI());
		 rmal = new DicomROIManagerActionListener(roiManager);
		roiManager.setActionListener(rmal);
		DicomROITableSelectionListener rtsl = new DicomROITableSelectionListener(
				roiManager);
		roiManager.setTableSelectionListener(rtsl);

		centerPanel.add(roiManager, BorderLayout.SOUTH);

		add(centerPanel, BorderLayout.CENTER);

		// add a search web panel and the module bar to the left
		Box middleLeftPanel = new Box(BoxLayout.Y_AXIS);
		middleLeftPanel.add(new SearchTheWebPanel());
		middleLeftPanel.add(new ModuleBar());

		add(middleLeftPanel, BorderLayout.WEST);
		
		
		// inform the application about the new ImageHandler
		Windows.getInstance().setImageHandler(this);
		// TODO this may be a bit dangerous. DO NOT try to open images while
		// the application either is not complete or had no GUI at all!

	
	}
	
	/**
	 * Creates the thumbnail of the image file
	 */
	private void createThumbnail(MedicoResource medicoResource) {

		ThumbnailGenerator thumbnailGenerator = new ThumbnailGenerator();
		thumbnailGenerator.setFileName(medicoResource.getFile()
				.getAbsolutePath());
		thumbnailGenerator.start();
	}
	public ROIManager getRoiManager(){
		return roiManager;
	}
}
