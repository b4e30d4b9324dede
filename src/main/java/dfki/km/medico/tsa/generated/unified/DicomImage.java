package dfki.km.medico.tsa.generated.unified;

import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * A DICOM image (mdo:DicomImage); referenceFile is the file URI as a plain literal.
 */
public class DicomImage extends Image {

	public static final URI RDFS_CLASS = new URIImpl(MDO + "DicomImage", false);
	public static final URI REFERENCEFILE = new URIImpl(MDO + "referenceFile", false);

	public DicomImage(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}
}
