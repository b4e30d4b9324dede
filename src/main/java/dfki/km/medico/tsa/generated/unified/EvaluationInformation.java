/*
 * Declares the mano:EvaluationInformation class and its confidence property. WorkflowMedico001
 * writes a float confidence through this property on a blank node linked from each region.
 */
package dfki.km.medico.tsa.generated.unified;

import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * How sure an automatic annotation is (mano:EvaluationInformation).
 */
public class EvaluationInformation extends Thing {

	public static final URI RDFS_CLASS = new URIImpl(MANO + "EvaluationInformation", false);
	public static final URI CONFIDENCE = new URIImpl(MANO + "confidence", false);

	public EvaluationInformation(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}
}
