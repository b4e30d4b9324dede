/*
 * Maps an mco:Patient resource in an RDF2Go model to a Java object. The constructor binds a
 * resource to the Patient class URI, and getInstance wraps a resource that already exists. Each
 * getAll method asks the RDFReactor Base runtime for every value of one property of this resource,
 * converted to the element type. Patients lead to their Person and their Study objects, which is
 * how the crawler test walks the extracted graph.
 */
package dfki.km.medico.tsa.generated.unified;

import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdfreactor.runtime.Base;

/**
 * A patient (mco:Patient): the person it refers to and the studies it takes part in.
 */
public class Patient extends Thing {

	/**
	 * The URIs are built from the MCO namespace declared in Thing, and the false flag tells
	 * URIImpl not to check the URI syntax.
	 */
	public static final URI RDFS_CLASS = new URIImpl(MCO + "Patient", false);
	public static final URI REFERTOPERSON = new URIImpl(MCO + "referToPerson", false);
	public static final URI PARTICIPATESSTUDIES = new URIImpl(MCO + "participatesStudies", false);
	/**
	 * This property has no wrapper type and is read back as plain strings by getAllAllergies.
	 */
	public static final URI ALLERGIES = new URIImpl(MCO + "allergies", false);

	/**
	 * The write flag goes with the Patient class URI to the RDFReactor runtime entity.
	 */
	public Patient(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}

	public static Patient getInstance(Model model, Resource instanceResource) {
		return Base.getInstance(model, instanceResource, Patient.class);
	}

	/**
	 * A patient may refer to several persons; the crawler test reads the surname of the first one.
	 */
	public ClosableIterator<Person> getAllReferToPerson() {
		return Base.getAll(model, getResource(), REFERTOPERSON, Person.class);
	}

	public ClosableIterator<Study> getAllParticipatesStudies() {
		return Base.getAll(model, getResource(), PARTICIPATESSTUDIES, Study.class);
	}

	public ClosableIterator<String> getAllAllergies() {
		return Base.getAll(model, getResource(), ALLERGIES, String.class);
	}
}
