/*
 * Gives typed access to the name parts stored on an mco:Person resource: each getter returns every
 * string value of one MCO property for this resource. The protected constructor lets subclasses
 * such as Physician pass their own class URI, while the public one fixes the type to mco:Person.
 */
package dfki.km.medico.tsa.generated.unified;

import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdfreactor.runtime.Base;

/**
 * A person (mco:Person) with the DICOM name parts.
 */
public class Person extends Thing {

	public static final URI RDFS_CLASS = new URIImpl(MCO + "Person", false);
	public static final URI FIRSTNAME = new URIImpl(MCO + "firstName", false);
	public static final URI SURNAME = new URIImpl(MCO + "surname", false);
	public static final URI PATIENTOTHERNAMES = new URIImpl(MCO + "patientOtherNames", false);

	/**
	 * Physician calls this so that the instance is typed with its own class URI rather than
	 * mco:Person.
	 */
	protected Person(Model model, URI classURI, Resource instanceIdentifier, boolean write) {
		super(model, classURI, instanceIdentifier, write);
	}

	public Person(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}

	/**
	 * Several values are possible, so callers such as the crawler test take only the first.
	 */
	public ClosableIterator<String> getAllFirstName() {
		return Base.getAll(model, getResource(), FIRSTNAME, String.class);
	}

	public ClosableIterator<String> getAllSurname() {
		return Base.getAll(model, getResource(), SURNAME, String.class);
	}

	/**
	 * Other names are kept as separate string values, not as one joined string.
	 */
	public ClosableIterator<String> getAllPatientOtherNames() {
		return Base.getAll(model, getResource(), PATIENTOTHERNAMES, String.class);
	}
}
