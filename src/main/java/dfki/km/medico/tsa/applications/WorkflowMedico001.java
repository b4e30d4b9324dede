/*
 * Finds, for each tissue class in the ontology files that declares both a minHU and a maxHU, the
 * pixels of one image whose calibrated values fall in that window. It writes each non-empty find
 * as an annotated region into its own result connection. execute opens the image and loads the
 * ontology into a separate connection. It then builds one mask per tissue, adds a bounding-box ROI
 * through ROIs, and attaches statements and a painted PNG to that region. getClassificationModel
 * exposes the result connection, which only execute fills; a second execute adds to the same
 * model.
 */
package dfki.km.medico.tsa.applications;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.Roi;
import ij.io.FileSaver;
import ij.measure.Calibration;
import ij.process.ImageConverter;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.BlankNode;
import org.ontoware.rdf2go.model.node.Node;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.DatatypeLiteralImpl;
import org.ontoware.rdf2go.vocabulary.XSD;

import dfki.km.medico.annotation.ROIs;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.tsa.generated.unified.EvaluationInformation;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;
import dfki.km.medico.tsa.generated.unified.ImageRegion;
import dfki.km.medico.tsa.generated.unified.Thing;
import dfki.km.medico.tsa.generated.unified.TissueType;

/**
 * Automatic annotation by tissue: for each tissue type of fmaAnnotations.owl, the pixels whose
 * (calibrated) value lies in its minHU..maxHU window form one region of the image, annotated with
 * the tissue type, the workflow as annotator, the share of the region's bounds the tissue fills
 * as confidence, and a picture of the image with those pixels painted red.
 */
public class WorkflowMedico001 {

	private static final Logger logger = Logger.getLogger(WorkflowMedico001.class);

	private final java.net.URI image;
	private final TripleStoreConnection result = new TripleStoreConnection();

	public WorkflowMedico001(java.net.URI image) {
		this.image = image;
	}

	public void execute(URI workflow) throws Exception {
		MedicoResource resource = new MedicoResource(image);
		String path = resource.getFile().getAbsolutePath();
		ImagePlus imp = IJ.openImage(path);
		if (imp == null) {
			throw new IllegalArgumentException("Cannot open " + path);
		}
		ImageProcessor ip = imp.getProcessor();
		Calibration cal = imp.getCalibration();
		TripleStoreConnection ontology = new TripleStoreConnection();
		// Relative paths, resolved against the working directory.
		for (String file : new String[] { "src/main/resources/fmaAnnotations.owl", "src/main/resources/unified.owl" }) {
			InputStream in = new FileInputStream(file);
			ontology.getModel().readFrom(in);
			in.close();
		}
		ROIs rois = new ROIs(resource.getRDF2GoURI(), result);
		Model model = result.getModel();
		// Tissue classes are the subjects of subClassOf statements whose object is TissueType.
		List<Node> tissues = ontology.getFindStatementsSubjects(Variable.ANY, Thing.SUBCLASSOF, TissueType.RDFS_CLASS);
		for (Node tissue : tissues) {
			Node min = ontology.getPropertyValue(tissue.asResource(), Thing.MINHU);
			Node max = ontology.getPropertyValue(tissue.asResource(), Thing.MAXHU);
			// A tissue missing either bound is skipped.
			if (min == null || max == null) {
				continue;
			}
			// A non-numeric bound throws NumberFormatException and ends the whole execute.
			double lo = Double.parseDouble(min.asLiteral().getValue());
			double hi = Double.parseDouble(max.asLiteral().getValue());
			// Indexed [x][y], the same layout that paint reads.
			boolean[][] mask = new boolean[imp.getWidth()][imp.getHeight()];
			int count = 0;
			// The bounds start inverted so that the first matching pixel sets all four.
			int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, x1 = -1, y1 = -1;
			for (int x = 0; x < imp.getWidth(); x++) {
				for (int y = 0; y < imp.getHeight(); y++) {
					// ImageJ maps the raw pixel value through the image calibration, and returns
					// it unchanged when there is none.
					double v = cal.getCValue(ip.getPixelValue(x, y));
					if (v >= lo && v <= hi) {
						mask[x][y] = true;
						count++;
						x0 = Math.min(x0, x);
						y0 = Math.min(y0, y);
						x1 = Math.max(x1, x);
						y1 = Math.max(y1, y);
					}
				}
			}
			// No matching pixels means no region for this tissue.
			if (count == 0) {
				continue;
			}
			// The local name after '#'. Without a '#' the whole URI string is used.
			String name = tissue.toString().substring(tissue.toString().lastIndexOf('#') + 1);
			// The bounds are inclusive, hence +1: x0 = 10 and x1 = 19 give a width of 10.
			Roi roi = new Roi(x0, y0, x1 - x0 + 1, y1 - y0 + 1);
			roi.setName(name);
			rois.addRoi(roi);
			// The region of the ROI that was just added, taken as the last index.
			Resource region = rois.getMieoImageRegion(rois.size() - 1).asResource();
			model.addStatement(region, ImageAnnotation.ANATOMICALANNOTATION, tissue);
			model.addStatement(region, ImageAnnotation.ANNOTATEDBY, workflow);
			BlankNode evaluation = model.createBlankNode();
			model.addStatement(region, ImageAnnotation.EVALUATIONINFO, evaluation);
			Rectangle r = roi.getBounds();
			// The share of the bounding box the tissue fills. For example, 50 pixels in a 10x10
			// box give 0.5. The value lies in (0,1] because every counted pixel is inside the box.
			model.addStatement(evaluation, EvaluationInformation.CONFIDENCE, new DatatypeLiteralImpl(
					Float.toString((float) count / (r.width * r.height)), XSD._float));
			// Each tissue gets its own temporary PNG file.
			model.addStatement(region, ImageRegion.IMAGEVISUALIZATIONURL, paint(path, mask).toURI().toString());
			logger.info(name + ": " + count + " pixels");
		}
	}

	/** The image as the workflow view shows it (PNG, RGB) with the masked pixels red. */
	private static File paint(String path, boolean[][] mask) {
		File png = MedicoResource.createTemporaryFile("workflow", ".png");
		// Reopens the image from disk and saves it as PNG, so the mask is painted on a copy.
		new FileSaver(IJ.openImage(path)).saveAsPng(png.getAbsolutePath());
		ImagePlus picture = new ImagePlus(png.getAbsolutePath());
		// Converting to RGB lets 0xff0000 be stored as pure red.
		new ImageConverter(picture).convertToRGB();
		ImageProcessor ip = picture.getProcessor();
		for (int x = 0; x < mask.length; x++) {
			for (int y = 0; y < mask[x].length; y++) {
				if (mask[x][y]) {
					ip.putPixel(x, y, 0xff0000);
				}
			}
		}
		new FileSaver(picture).saveAsPng(png.getAbsolutePath());
		return png;
	}

	/** The regions found by execute, empty before. */
	public Model getClassificationModel() {
		return result.getModel();
	}
}
