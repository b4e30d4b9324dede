/*
 * Shows an image file with its annotated regions of interest. The image sits on a canvas in the
 * center, and on the right a list of region types sits above an InfoPanel. init() loads the image
 * from the URI's path, shrinks it to the preferred size, replaces the canvas and rebuilds the list
 * from the regions that ROIs retrieves for the resource. Selecting a list entry calls valueChanged
 * and then showRoi, which copies that region's annotations into the InfoPanel and draws its
 * outline over the image. updateImage swaps the resource and reruns init() on the same components.
 */
package dfki.km.medico.retrieval.gui;

import dfki.km.medico.annotation.ROIs;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

import ij.gui.Line;
import ij.gui.OvalRoi;
import ij.gui.PolygonRoi;
import ij.gui.ShapeRoi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

import original.ij.ImagePlus;
import original.ij.gui.ImageCanvas;
import original.ij.gui.Roi;
import original.ij.process.ImageProcessor;

public class PreviewPanel extends JPanel implements ListSelectionListener
{

	private static final long serialVersionUID = -8110224431084480846L;
	private static final Logger logger =
																			Logger.getLogger(PreviewPanel.class.getSimpleName());
	/**
	 * markedImage is the image the canvas shows and receives each outlined processor; image keeps
	 * the scaled, unmarked processor that each outline starts from.
	 */
	private ImagePlus markedImage;
	private ImagePlus image;
	private URI fileUri;
	private ImageCanvas canvas;
	/**
	 * Preferred size limits for the displayed image; -1 means no limit on that side.
	 */
	private final int preferredHeight;
	private final int preferredWidth;
	private MedicoResource res;
	/**
	 * List entry i always holds the type of rois.getRoi(i), so a list index can be used directly
	 * as a region index.
	 */
	private ROIs rois;
	private final JList roiList;
	private final JPanel rightPanel;
	private final InfoPanel infoPanel;
	private final JScrollPane listScroller;
	private final DefaultListModel roiListModel;

	public PreviewPanel(String uriString, Roi queryRoi) throws URISyntaxException
	{
		this(new URI(uriString), queryRoi);
	}

	public PreviewPanel(String uriString, Roi queryRoi, int width, int height) throws URISyntaxException
	{
		this(new URI(uriString), queryRoi, width, height);
	}

	public PreviewPanel(URI uri, Roi queryRoi)
	{
		// -1 for both sizes turns off scaling in init().
		this(uri, queryRoi, -1, -1);
	}

	public PreviewPanel(URI uri, Roi queryRoi, int width, int height)
	{
		this.fileUri = uri;

		this.preferredHeight = height;
		this.preferredWidth = width;

		this.res = new MedicoResource(uri);

		this.infoPanel = new InfoPanel(true);

		roiListModel = new DefaultListModel();
		roiList = new JList(roiListModel);
		// With this mode getSelectedIndex returns the lowest selected index, which is the one
		// showRoi displays.
		roiList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		roiList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// -1 rows with HORIZONTAL_WRAP lets the list fit as many entries per row as its width
		// allows.
		roiList.setVisibleRowCount(-1);
		listScroller = new JScrollPane(roiList);
		listScroller.setPreferredSize(new Dimension(250, 80));

		roiList.addListSelectionListener(this);

		roiList.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Regions of Interest"),
				BorderFactory.createEmptyBorder(1, 1, 1, 1)));

		this.setLayout(new BorderLayout());

		// The 2x1 grid gives the region list and the annotation form equal halves of the right
		// side.
		rightPanel = new JPanel(new GridLayout(2, 1));
		// init() runs before the right panel is filled, but after infoPanel and roiListModel
		// exist, because it clears both. It also adds the canvas to CENTER.
		init();
		rightPanel.add(listScroller);
		rightPanel.add(infoPanel);

		add(rightPanel, BorderLayout.EAST);
	}

	private void init()
	{
		// Clearing the form stops the previous image's annotations from lingering after
		// updateImage.
		infoPanel.clear();

		image = new ImagePlus(fileUri.getPath());
		markedImage = new ImagePlus(fileUri.getPath());

		ImageProcessor iproc = image.getProcessor();
		ImageProcessor markedProcessor = markedImage.getProcessor();

		// Height is limited first, then width is checked on the already-resized processor, so both
		// limits hold and the aspect ratio is kept. For example, 1000x800 with limits 250 wide and
		// 400 high gives 0.5 to 500x400, then 0.5 again to 250x200.
		double scaling = 1;
		if (preferredHeight > -1 && iproc.getHeight() > preferredHeight)
		{
			scaling = preferredHeight / (double) iproc.getHeight();
			iproc = iproc.resize((int) (iproc.getWidth() * scaling), (int) (iproc.getHeight() * scaling));
		}
		if (preferredWidth > -1 && iproc.getWidth() > preferredWidth)
		{
			scaling = preferredWidth / (double) iproc.getWidth();
			iproc =
							iproc.resize((int) (iproc.getWidth() * scaling), (int) (iproc.getHeight() * scaling));
		}

		markedProcessor = iproc.convertToRGB();
		// Both images get the same scaled processor, so the canvas shows the scaled image and
		// showRoi draws on a scaled base.
		image.setProcessor(image.getTitle(), iproc);
		markedImage.setProcessor(markedImage.getTitle(), iproc);
		// On a re-run the old canvas is removed so that CENTER holds only the new one.
		if (canvas != null)
			PreviewPanel.this.remove(canvas);
		canvas = new ImageCanvas(markedImage);
		PreviewPanel.this.add(canvas, BorderLayout.CENTER);

		// Regions are fetched for the resource's RDF2Go URI. The list model is emptied before
		// refilling so that its indexes match the new region list.
		rois = new ROIs(res.getRDF2GoURI());
		rois.retrieveIRs();
		roiListModel.clear();
		for (int i = 0; i < rois.size(); i++)
		{
			roiListModel.add(i, rois.getRoi(i).getTypeAsString());
		}
	}

	/**
	 * Converts a region into the original.ij.gui type that the processor draws. Ovals become
	 * polygons of their outline points, and type RECTANGLE becomes a rectangle of its bounds. Any other
	 * unmatched type gives null.
	 */
	private Roi makePolygonRoi(ij.gui.Roi roi)
	{
		Roi converted = null;
		// ShapeRoi and PolygonRoi are tested first, and any class not matched falls through to the
		// RECTANGLE type test at the end.
		if (roi instanceof ShapeRoi)
		{
			converted = new original.ij.gui.ShapeRoi(((ShapeRoi) roi).getShapeAsArray());
			return converted;
		}
		if (roi instanceof PolygonRoi)
		{
			converted = new original.ij.gui.PolygonRoi(roi.getPolygon(), roi.getType());
			return converted;
		}

		if (roi instanceof OvalRoi)
			return new original.ij.gui.PolygonRoi(((OvalRoi) roi).getPolygon().xpoints, ((OvalRoi) roi).getPolygon().ypoints,
					((OvalRoi) roi).getPolygon().npoints, ij.gui.Roi.POLYGON);
		if (roi instanceof Line)
		{
			converted = new original.ij.gui.Line(((Line) roi).x1, ((Line) roi).y1, ((Line) roi).x2,
					((Line) roi).y2);
			return converted;
		}
		if (roi.getType() == ij.gui.Roi.RECTANGLE)
			converted = new Roi(roi.getBounds());
		return converted;
	}

	private void showRoi(int index)
	{
		// An index of -1 means nothing is selected, for example after the list model is cleared,
		// so the form and image are left unchanged.
		if (index != -1)
		{
			// Each field gets the annotations that rois holds for this region under the matching
			// ImageAnnotation property.
			infoPanel.setAnatomieStr(rois.getAnnotationsForProperty(index, ImageAnnotation.ANATOMICALANNOTATION));
			infoPanel.setModifierStr(rois.getAnnotationsForProperty(index, ImageAnnotation.MODIFIER));
			infoPanel.setDiseaseStr(rois.getAnnotationsForProperty(index, ImageAnnotation.DISEASEANNOTATION));
			infoPanel.setUserStr(rois.getAnnotationsForProperty(index, ImageAnnotation.PROVENANCEUSERNAME));
			infoPanel.setCommentStr(rois.getAnnotationsForProperty(index, ImageAnnotation.FREETEXTCOMMENT));
			infoPanel.setDatetimeStr(rois.getAnnotationsForProperty(index, ImageAnnotation.PROVENANCEDATETIME));
			infoPanel.setConfidenceStr(rois.getAnnotationsForProperty(index, ImageAnnotation.CONFIDENCE));

			roiList.setSelectedIndex(index);

			this.markedImage.setColor(Color.yellow);
			// The outline is drawn on a fresh RGB copy of the unmarked image, so only the current
			// region appears and earlier outlines are gone.
			ImageProcessor outlined = this.image.getProcessor().convertToRGB();
			outlined.setColor(Color.orange);
			outlined.setLineWidth(2);
			// The selected index equals index after the setSelectedIndex call above, so the
			// outline belongs to the region whose annotations were just shown.
			outlined.draw(makePolygonRoi(rois.getRoi(roiList.getSelectedIndex())));
			// Replacing the processor, then updateImage and a repaint, is what makes the canvas
			// show the new outline.
			this.markedImage.setProcessor(this.markedImage.getTitle(), outlined);
			this.markedImage.updateImage();
			canvas.repaint();
		}
	}

	/**
	 * res and fileUri are both replaced before init() because init() reads both of them.
	 */
	public void updateImage(URI imageUri)
	{
		this.res = new MedicoResource(imageUri);
		this.fileUri = imageUri;
		this.init();
	}

	@Override
	public void valueChanged(ListSelectionEvent event)
	{
		// Events fired while the selection is still changing are skipped, so showRoi runs only
		// once per final selection.
		if (!event.getValueIsAdjusting())
			showRoi(roiList.getSelectedIndex());
	}

}
