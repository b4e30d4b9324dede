/*
 * Types a resource as mieo:Volume and adds nothing to InformationElement beyond this class URI.
 */
package dfki.km.medico.tsa.generated.unified;

import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * A 3-D volume file (mieo:Volume).
 */
public class Volume extends InformationElement {

	public static final URI RDFS_CLASS = new URIImpl(MIEO + "Volume", false);

	/**
	 * The Volume class URI is passed up, so the instance is typed mieo:Volume rather than as its
	 * parent class.
	 */
	public Volume(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}
}
