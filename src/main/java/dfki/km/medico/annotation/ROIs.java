package dfki.km.medico.annotation;

import ij.gui.Line;
import ij.gui.OvalRoi;
import ij.gui.PointRoi;
import ij.gui.PolygonRoi;
import ij.gui.Roi;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.DatatypeLiteral;
import org.ontoware.rdf2go.model.node.Node;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdf2go.vocabulary.RDF;
import org.ontoware.rdf2go.vocabulary.RDFS;

import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.tsa.generated.unified.Image;
import dfki.km.medico.tsa.generated.unified.ImageRegion;
import dfki.km.medico.tsa.generated.unified.InformationElement;

/**
 * The regions of interest of one image (or volume region) in a triple store: each is an
 * ImageRegion linked by mano:hasComponent, with its ImageJ ROI kept as text in mieo:roiGeometry
 * ("type x y w h" for rectangles and ovals, "5 x1 y1 x2 y2" for lines, "type x1 y1 x2 y2 ..."
 * for point lists and polygons) and its name as rdfs:label. Regions are ordered by URI.
 */
public class ROIs {

	private static final Logger logger = Logger.getLogger(ROIs.class);

	private final URI imageUri;
	private final TripleStoreConnection tsc;
	private final List<Roi> rois = new ArrayList<Roi>();
	private final List<ImageRegion> regions = new ArrayList<ImageRegion>();

	/** The regions in the ImageAnnotations store. */
	public ROIs(URI imageUri) {
		this(imageUri, TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations"));
	}

	public ROIs(URI imageUri, TripleStoreConnection tsc) {
		this.imageUri = imageUri;
		this.tsc = tsc;
	}

	/** Reloads the regions from the store. */
	public void retrieveIRs() {
		rois.clear();
		regions.clear();
		TreeSet<String> found = new TreeSet<String>();
		for (Node component : values(imageUri, Image.HASCOMPONENT)) {
			found.add(component.toString());
		}
		for (String uri : found) {
			URI region = new URIImpl(uri);
			Node geometry = tsc.getPropertyValue(region, ImageRegion.ROIGEOMETRY);
			if (geometry == null) {
				logger.warn("Region " + uri + " has no ROI geometry; left out");
				continue;
			}
			Roi roi = decode(geometry.asLiteral().getValue());
			Node name = tsc.getPropertyValue(region, RDFS.label);
			if (name != null) {
				roi.setName(name.asLiteral().getValue());
			}
			rois.add(roi);
			regions.add(new ImageRegion(tsc.getModel(), region, false));
		}
	}

	/** Appends the ROI as a new region of the image. */
	public void addRoi(Roi roi) {
		String base = imageUri + (imageUri.toString().contains("#") ? "_roi" : "#roi");
		long n = System.currentTimeMillis();
		while (tsc.getPropertyValue(new URIImpl(base + n), RDF.type) != null) {
			n++;
		}
		URI region = new URIImpl(base + n);
		if (!tsc.getModelSet().containsStatements(Variable.ANY, imageUri, RDF.type, Image.RDFS_CLASS)) {
			tsc.getModel().addStatement(imageUri, RDF.type, Image.RDFS_CLASS);
		}
		tsc.getModel().addStatement(imageUri, Image.HASCOMPONENT, region);
		ImageRegion imageRegion = new ImageRegion(tsc.getModel(), region, true);
		tsc.getModel().addStatement(region, ImageRegion.ROIGEOMETRY, encode(roi));
		if (roi.getName() != null) {
			tsc.getModel().addStatement(region, RDFS.label, roi.getName());
		}
		rois.add(roi);
		regions.add(imageRegion);
	}

	/** Removes the region and every statement about it or pointing to it. */
	public void removeRoi(int i) {
		Resource region = regions.remove(i).asResource();
		rois.remove(i);
		tsc.getModelSet().removeStatements(Variable.ANY, region, Variable.ANY, Variable.ANY);
		tsc.getModelSet().removeStatements(Variable.ANY, Variable.ANY, Variable.ANY, region);
	}

	public int size() {
		return rois.size();
	}

	public Roi getRoi(int i) {
		return rois.get(i);
	}

	/** The region; it is an ImageRegion. */
	public InformationElement getMieoImageRegion(int i) {
		return regions.get(i);
	}

	/** The values of the property on region i, joined by ", " (labels for concepts). */
	public String getAnnotationsForProperty(int i, URI property) {
		return join(values(regions.get(i).asResource(), property), true);
	}

	/** The values found by following the path of properties from region i, of the given datatype. */
	public String getAnnotationsForPropertyRecursive(int i, List<URI> path, URI datatype) {
		List<Node> nodes = new ArrayList<Node>();
		nodes.add(regions.get(i).asResource());
		for (URI property : path) {
			List<Node> next = new ArrayList<Node>();
			for (Node node : nodes) {
				if (node instanceof Resource) {
					next.addAll(values(node.asResource(), property));
				}
			}
			nodes = next;
		}
		List<Node> typed = new ArrayList<Node>();
		for (Node node : nodes) {
			if (node instanceof DatatypeLiteral && ((DatatypeLiteral) node).getDatatype().equals(datatype)) {
				typed.add(node);
			}
		}
		return join(typed, true);
	}

	/** The values of the property on region i, by label when useLabels, else as they are. */
	public String getAnnotationsInstancesForProperty(int i, URI property, boolean useLabels) {
		return join(values(regions.get(i).asResource(), property), useLabels);
	}

	private List<Node> values(Resource subject, URI property) {
		List<Node> values = new ArrayList<Node>();
		ClosableIterator<Statement> it = tsc.getFindStatements(subject, property, Variable.ANY);
		while (it.hasNext()) {
			values.add(it.next().getObject());
		}
		it.close();
		return values;
	}

	private static String join(List<Node> values, boolean useLabels) {
		StringBuilder sb = new StringBuilder();
		for (Node value : values) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(useLabels || !(value instanceof Resource) ? AnnotationsList.display(value) : value.toString());
		}
		return sb.toString();
	}

	static String encode(Roi roi) {
		int type = roi.getType();
		if (type == Roi.RECTANGLE || type == Roi.OVAL) {
			Rectangle r = roi.getBounds();
			return type + " " + r.x + " " + r.y + " " + r.width + " " + r.height;
		}
		if (type == Roi.LINE) {
			Line l = (Line) roi;
			return type + " " + l.x1 + " " + l.y1 + " " + l.x2 + " " + l.y2;
		}
		Polygon p = roi.getPolygon();
		StringBuilder sb = new StringBuilder();
		sb.append(type == Roi.COMPOSITE ? Roi.POLYGON : type);
		for (int k = 0; k < p.npoints; k++) {
			sb.append(' ').append(p.xpoints[k]).append(' ').append(p.ypoints[k]);
		}
		return sb.toString();
	}

	static Roi decode(String geometry) {
		String[] parts = geometry.trim().split("\\s+");
		int type = Integer.parseInt(parts[0]);
		int n = (parts.length - 1) / 2;
		int[] xs = new int[n];
		int[] ys = new int[n];
		for (int k = 0; k < n; k++) {
			xs[k] = Integer.parseInt(parts[1 + 2 * k]);
			ys[k] = Integer.parseInt(parts[2 + 2 * k]);
		}
		switch (type) {
		case Roi.RECTANGLE:
			return new Roi(xs[0], ys[0], xs[1], ys[1]);
		case Roi.OVAL:
			return new OvalRoi(xs[0], ys[0], xs[1], ys[1]);
		case Roi.LINE:
			return new Line(xs[0], ys[0], xs[1], ys[1]);
		case Roi.POINT:
			return new PointRoi(xs, ys, n);
		default:
			return new PolygonRoi(xs, ys, n, type);
		}
	}
}
