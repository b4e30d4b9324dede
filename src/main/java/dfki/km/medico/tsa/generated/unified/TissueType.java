/*
 * Types a resource as mano:TissueType in a model; the minHU and maxHU property URIs from Thing
 * have no getters here.
 */
package dfki.km.medico.tsa.generated.unified;

import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * A tissue type; its subclasses carry minHU/maxHU (see Thing).
 */
public class TissueType extends Thing {

	/**
	 * This URI is built from the MANO namespace, unlike the MDO and MCO classes in this package.
	 */
	public static final URI RDFS_CLASS = new URIImpl(MANO + "TissueType", false);

	public TissueType(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}
}
