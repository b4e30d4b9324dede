package dfki.km.medico.demo.gui.image;

import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.bodyRegionVis.BodyRegionVisualizer;
import dfki.km.medico.demo.gui.dicommeta.AnnotationSerializer;
import dfki.km.medico.demo.gui.dicommeta.DicomExtractor;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.demo.gui.moduleBar.ModuleBar;
import dfki.km.medico.demo.gui.roi.DicomROIManagerActionListener;
import dfki.km.medico.demo.gui.roi.DicomROITableSelectionListener;
import dfki.km.medico.demo.gui.roi.ROIManager;
import dfki.km.medico.fe.metadata.bodyRegion.DicomBodyRegion;
import dfki.km.medico.tsa.generated.unified.Image;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.ImageCanvas;
import ij.gui.ImageWindow;
import ij.process.ImageProcessor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.vocabulary.RDF;

/**
 * 
 * This class displays 2D DICOM files
 * 
 */
public class Dicom2DImageHandler extends ImageHandlerBase implements
		ImageHandlerInterface {

	private static final long serialVersionUID = -973449319101171290L;

	// the image plus instance displayed by this handler
	private ImagePlus imp;
	
	private ImageCanvas myImageCanvas; 

	// image window for displaying the image - wrapper around ImagePlus object
	private ImageWindow imageWindow;

	private ROIManager roiManager;
	private DicomROIManagerActionListener rmal;
	
	//display range of the loaded image
	private double displayRangeMax = Double.MAX_VALUE;
	/**
	 * Both display range values are replaced by the loaded processor's min and max in
	 * loadAndOpenImage.
	 */
	private double displayRangeMin = Double.MIN_VALUE ;
	
	private MedicoResource medicoResource;
	
	//the left Panel
	private Box leftPanel;


	private static final Logger logger = Logger
			.getLogger(Dicom2DImageHandler.class.getCanonicalName());

			
	public Dicom2DImageHandler(MedicoResource medicoResource) {
		super(medicoResource);
		logger.debug("instantiating a Dicom2DImageHandler for file "
				+ medicoResource.getFileName());
		setName("ImageHandler");
		// Must be set before initialize, whose last step extractMetadata reads it.
		this.medicoResource = medicoResource;
		initialize(medicoResource);
	}

	// load the image into ImageJ
	private ImageCanvas loadAndOpenImage(MedicoResource medicoResource) {

		// open image using imagejs IJ class
				IJ ij = new IJ();
				ij.open(medicoResource.getFile().getAbsolutePath());
				ImagePlus tmpImp = ij.getImage();
				 
				// Images larger than 550 on either side are scaled so the longer side is 550, e.g.
				// 1100 x 700 becomes 550 x 350.
				int maxSize = 550;  //TODO set this default in a mini preferences panel
				ImageProcessor ip = null;
				
				if (tmpImp.getHeight() <= maxSize && tmpImp.getWidth() <= maxSize){  //if (height AND width of image <= maxSize)
					ip = tmpImp.getProcessor();
				} else if (tmpImp.getHeight() > tmpImp.getWidth()) { //else if (height > width)
					float width = (float) tmpImp.getWidth();
					float height = (float) tmpImp.getHeight();
					float aspectRatio = width / height;
					// One-argument resize sets the width. The width is chosen so the height comes
					// out as 550, e.g. 600 x 1200 becomes 275 x 550.
					ip = tmpImp.getProcessor().resize(Math.round(maxSize * aspectRatio));
				} else { //(width >= height)
					ip = tmpImp.getProcessor().resize(maxSize);
				}
		

		imp = new ImagePlus("ImageJtmpWindow", ip);

        // create window
        imageWindow = new ImageWindow(imp);
        imageWindow.setTitle("ImageJtmpWindow");

        // dispose the window, only the canvas is displayed
	    imageWindow.dispose();

	    // get reference to the image canvas object
		myImageCanvas = new ImageCanvas(imageWindow.getImagePlus());
		
		// Read after resizing, so the range describes the displayed processor rather than the
		// original file.
		displayRangeMax = imp.getProcessor().getMax();
		displayRangeMin = imp.getProcessor().getMin();
		
		return myImageCanvas;
	}

	// repaint the image window
	public void repaintMe() {
		if(myImageCanvas != null){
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
	
	public void setDisplayRangeMax(double displayRangeMax) {
		this.displayRangeMax = displayRangeMax;
	}

	public void setDisplayRangeMin(double displayRangeMin) {
		this.displayRangeMin = displayRangeMin;
	}
	
	public double getDisplayRangeMax() {
		return displayRangeMax;
	}
	
	public double getDisplayRangeMin() {
		return displayRangeMin;
	}
	
	//returns the ImageCanvas
	public ImageCanvas getImageCanvas(){
		return myImageCanvas;
	}
	
	// initializes the panel
	private void initialize(MedicoResource medicoResource) {

		//create Thumbnail 
		createThumbnail(medicoResource);

		//retrieve the body region
		try {	
			DicomBodyRegion bodyRegion = new DicomBodyRegion();
		// A failure here is shown in a dialog, and the panel is still built.
		sBR = bodyRegion.process(Setup.getInstance().getCurve());
		} catch (Exception e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(null, "An error occured while trying to retrieve the image's body region \n" +
												"Maybe the image file is not a DICOM file or " +
												"does not contain a body region information",
												 "Error retrieving body region", 
												 JOptionPane.ERROR_MESSAGE);
		}
		
		//check, whether this image already contains image annotations
		TripleStoreConnection tsc = TripleStoreConnectionManager
										.getInstance()
										.getConnectionByName("ImageAnnotations");
		
		// Checks whether the "ImageAnnotations" store already types the current curve URI as an
		// Image.
		ClosableIterator<Statement> findStatements = tsc
														.getFindStatements(Setup.getInstance().
																			getCurve().
																			getRDF2GoURI(), 
																			RDF.type, 
																			Image.RDFS_CLASS);
		MedicoResource mr = new MedicoResource(Setup
				.getInstance().getCurve().getRDF2GoURI().toString());	
		//if the image file contains annotations not yet loaded, ask the user, whether they should be loaded
		try {
			annotationSerializer = new AnnotationSerializer(mr);
			annotationSerializer.readFromFile();
		// The user is asked only when the store has no such statement yet and the serializer
		// reports annotations in the file. Declining skips integrateInCentralAnnotations.
		if (!findStatements.hasNext() && (annotationSerializer.containsAnnotations())) {
				if (JOptionPane.showConfirmDialog(null, "This image" +
						" contains image annotations." +
						" Should they be loaded now?",
				"Information",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					annotationSerializer.integrateInCentralAnnotations();
				}
		}
		} catch (Exception e1) {
			// Any failure here, including from integrateInCentralAnnotations, is shown in a
			// dialog, and construction continues.
			e1.printStackTrace();
			JOptionPane.showMessageDialog(null, "An error occured while trying to retrieve existing image annotations. \n " +
					"Maybe the image file is not a DICOM file.",
					 "Error loading existing annotations", 
					 JOptionPane.ERROR_MESSAGE);
		}
		findStatements.close();
		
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

		// add the left Panel 
		leftPanel = new Box(BoxLayout.Y_AXIS);
			// add the contrast windowing panel to the left
			leftPanel.add(new ContrastWindowingPanel());
			// add the body region visualization
			bodyRegionVisualizer = new BodyRegionVisualizer();
			leftPanel.add(bodyRegionVisualizer);
			// add a search web panel to the left
			leftPanel.add(new SearchTheWebPanel());
			// add the module bar, right below the search web panel
			leftPanel.add(new ModuleBar());
			// add the metadata button panel below the module bar
			leftPanel.add(new MetadataButtonPanel());
			
		// Registration with Windows and the visualizer update follow the layout, and metadata
		// extraction runs last.
		add(leftPanel, BorderLayout.WEST);
		
		// inform the application about the new ImageHandler
		Windows.getInstance().setImageHandler(this);
		//update the bodyRegionVisualizer
		bodyRegionVisualizer.update();
		
		
		//finally extract the metadata 
		extractMetadata();
		
	}

	public ROIManager getRoiManager(){
		return roiManager;
	}
	
	
/**
 * Removes the left panel and resizes the ImageHandler accordingly 
 */

public void fadeOutLeftPanel(Dimension size){
	// The left panel is hidden first. Then minimum, maximum and preferred size are pinned to the
	// same value, so pack sizes the window around exactly that dimension.
	leftPanel.setVisible(false);
	setMinimumSize(size);
	setMaximumSize(size);
	setPreferredSize(size);
	setSize(size);
	repaint();
	Windows.getInstance().getCurrentImagehandler().pack();
}

/**
 * Resets the visibility of the left panel and resizes the ImageHandler accordingly
 */
public void fadeInLeftPanel(Dimension size){
	// Sizes are pinned before the left panel is shown again, the reverse order of
	// fadeOutLeftPanel.
	setMinimumSize(size);
	setMaximumSize(size);
	setPreferredSize(size);
	setSize(size);
	leftPanel.setVisible(true);
	repaint();
	Windows.getInstance().getCurrentImagehandler().pack();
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
	
	/**
	 * automatically extracts DICOM Metadata
	 */
	private void extractMetadata(){
		
		// Reads the resource's file, the same file that was loaded into the canvas.
		DicomExtractor dicomExtractor = new DicomExtractor(medicoResource.getFile());
		dicomExtractor.startExtraction();
		
	}

	
}
