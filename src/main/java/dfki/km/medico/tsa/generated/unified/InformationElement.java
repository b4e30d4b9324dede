/*
 * Base class for Image and ImageRegion that adds mieo:imageURL. Its constructor is protected, so
 * only subclasses, which supply their own class URI, create instances.
 */
package dfki.km.medico.tsa.generated.unified;

import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * Anything that carries annotations (mieo:InformationElement).
 */
public class InformationElement extends Thing {

	public static final URI IMAGEURL = new URIImpl(MIEO + "imageURL", false);

	protected InformationElement(Model model, URI classURI, Resource instanceIdentifier, boolean write) {
		super(model, classURI, instanceIdentifier, write);
	}
}
