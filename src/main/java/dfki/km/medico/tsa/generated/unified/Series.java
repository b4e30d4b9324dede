/*
 * Wraps an mdo:Series resource. getInstance turns a resource found in a model into a Series, and
 * the getters read its dates, descriptions and contained images through the RDFReactor Base
 * runtime. Study.getAllContainsSeries yields these objects, and the crawler test walks from study
 * to series to image this way.
 */
package dfki.km.medico.tsa.generated.unified;

import java.util.Calendar;

import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdfreactor.runtime.Base;

/**
 * A DICOM series (mdo:Series).
 */
public class Series extends Thing {

	public static final URI RDFS_CLASS = new URIImpl(MDO + "Series", false);
	public static final URI CONTAINSIMAGE = new URIImpl(MDO + "containsImage", false);
	public static final URI SERIESDATE = new URIImpl(MDO + "seriesDate", false);
	public static final URI SERIESDESCRIPTION = new URIImpl(MDO + "seriesDescription", false);
	/**
	 * MODALITY is only exposed as a URI; this class has no getter for it.
	 */
	public static final URI MODALITY = new URIImpl(MDO + "modality", false);

	public Series(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}

	public static Series getInstance(Model model, Resource instanceResource) {
		return Base.getInstance(model, instanceResource, Series.class);
	}

	/**
	 * The runtime converts the stored date literals to Calendar values.
	 */
	public ClosableIterator<Calendar> getAllSeriesDate() {
		return Base.getAll(model, getResource(), SERIESDATE, Calendar.class);
	}

	/**
	 * The crawler test prints the first description, such as Thorax axial, in its study summary.
	 */
	public ClosableIterator<String> getAllSeriesDescription() {
		return Base.getAll(model, getResource(), SERIESDESCRIPTION, String.class);
	}

	/**
	 * Each contained image is wrapped as a DicomImage, and the crawler test counts them to get the
	 * number of images per series.
	 */
	public ClosableIterator<DicomImage> getAllContainsImage() {
		return Base.getAll(model, getResource(), CONTAINSIMAGE, DicomImage.class);
	}
}
