/*
 * Types a person as mco:Physician, reusing the name getters of Person, and lists every physician
 * resource found in a model.
 */
package dfki.km.medico.tsa.generated.unified;

import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdfreactor.runtime.Base;

/**
 * A physician (mco:Physician).
 */
public class Physician extends Person {

	public static final URI RDFS_CLASS = new URIImpl(MCO + "Physician", false);

	public Physician(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}

	/**
	 * Returns the bare resources of the rdf:type mco:Physician instances, not Physician objects,
	 * so callers wrap them themselves if they need the getters.
	 */
	public static ClosableIterator<Resource> getAllInstances(Model model) {
		return Base.getAllInstances(model, RDFS_CLASS, Resource.class);
	}
}
