/*
 * Declares the mdo:Image class, its containedInSeries link, which SparqlQueryDispatcher follows to
 * reach series, study and patient metadata, and the hasComponent link to regions.
 */
package dfki.km.medico.tsa.generated.unified;

import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdfreactor.runtime.Base;

/**
 * An image (mdo:Image); annotated images carry their regions through mano:hasComponent.
 */
public class Image extends InformationElement {

	public static final URI RDFS_CLASS = new URIImpl(MDO + "Image", false);
	public static final URI CONTAINEDINSERIES = new URIImpl(MDO + "containedInSeries", false);
	public static final URI HASCOMPONENT = new URIImpl(MANO + "hasComponent", false);

	/**
	 * Lets subclasses such as DicomImage pass their own class URI instead of RDFS_CLASS.
	 */
	protected Image(Model model, URI classURI, Resource instanceIdentifier, boolean write) {
		super(model, classURI, instanceIdentifier, write);
	}

	public Image(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}

	/**
	 * Delegates to the RDFReactor runtime Base to wrap a resource as an Image.
	 */
	public static Image getInstance(Model model, Resource instanceResource) {
		return Base.getInstance(model, instanceResource, Image.class);
	}
}
