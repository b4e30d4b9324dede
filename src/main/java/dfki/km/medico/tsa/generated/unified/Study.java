/*
 * Wraps an mdo:Study resource, the middle step between a Patient and its Series.
 * Patient.getAllParticipatesStudies yields these objects, and getAllContainsSeries leads on to the
 * series. Only the date and series have getters; the other property URIs are only exposed as
 * constants.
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
 * A DICOM study (mdo:Study).
 */
public class Study extends Thing {

	public static final URI RDFS_CLASS = new URIImpl(MDO + "Study", false);
	public static final URI CONTAINSSERIES = new URIImpl(MDO + "containsSeries", false);
	/**
	 * PARTICIPATINGPATIENT and STUDYDESCRIPTION have no getters in this class.
	 */
	public static final URI PARTICIPATINGPATIENT = new URIImpl(MDO + "participatingPatient", false);
	public static final URI STUDYDATE = new URIImpl(MDO + "studyDate", false);
	public static final URI STUDYDESCRIPTION = new URIImpl(MDO + "studyDescription", false);

	public Study(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}

	public static Study getInstance(Model model, Resource instanceResource) {
		return Base.getInstance(model, instanceResource, Study.class);
	}

	/**
	 * A study may carry several dates, and the crawler test formats only the first one.
	 */
	public ClosableIterator<Calendar> getAllStudyDate() {
		return Base.getAll(model, getResource(), STUDYDATE, Calendar.class);
	}

	/**
	 * The crawler test expects each sample study to lead to a series and takes only the first.
	 */
	public ClosableIterator<Series> getAllContainsSeries() {
		return Base.getAll(model, getResource(), CONTAINSSERIES, Series.class);
	}
}
