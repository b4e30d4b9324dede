/*
 * Declares the mieo:ImageRegion class, its roiGeometry property and a visualization URL property
 * that lives in the mano namespace.
 */
package dfki.km.medico.tsa.generated.unified;

import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdfreactor.runtime.Base;

/**
 * A region of an image or volume (mieo:ImageRegion); roiGeometry keeps its ImageJ ROI as text.
 */
public class ImageRegion extends InformationElement {

	public static final URI RDFS_CLASS = new URIImpl(MIEO + "ImageRegion", false);
	public static final URI IMAGEVISUALIZATIONURL = new URIImpl(MANO + "hasImageVisualizationURL", false);
	public static final URI ROIGEOMETRY = new URIImpl(MIEO + "roiGeometry", false);

	public ImageRegion(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}

	/**
	 * Reads every IMAGEVISUALIZATIONURL value of this region as a String. WorkflowMedico001 stores
	 * one PNG file URI for each tissue region.
	 */
	public ClosableIterator<String> getAllImageVisualizationURL() {
		return Base.getAll(model, getResource(), IMAGEVISUALIZATIONURL, String.class);
	}
}
