/*
 * Collects the URIs of the properties a region's annotation uses, almost all of them in the mano
 * namespace.
 */
package dfki.km.medico.tsa.generated.unified;

import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * The annotation properties of a region (mano:ImageAnnotation).
 */
public class ImageAnnotation extends Thing {

	public static final URI RDFS_CLASS = new URIImpl(MANO + "ImageAnnotation", false);
	public static final URI ANATOMICALANNOTATION = new URIImpl(MANO + "hasAnatomicalAnnotation", false);
	public static final URI DISEASEANNOTATION = new URIImpl(MANO + "hasDiseaseAnnotation", false);
	public static final URI MODIFIER = new URIImpl(MANO + "hasModifier", false);
	public static final URI PROVENANCEUSERNAME = new URIImpl(MANO + "provenanceUserName", false);
	public static final URI PROVENANCEDATETIME = new URIImpl(MANO + "provenanceDateTime", false);
	public static final URI FREETEXTCOMMENT = new URIImpl(MANO + "freeTextComment", false);
	/**
	 * The same URI as EvaluationInformation.CONFIDENCE. WorkflowMedico001 states it on the blank
	 * node reached through EVALUATIONINFO, not on the region itself.
	 */
	public static final URI CONFIDENCE = EvaluationInformation.CONFIDENCE;
	public static final URI EVALUATIONINFO = new URIImpl(MANO + "hasEvaluationInformation", false);
	public static final URI ANNOTATEDBY = new URIImpl(MANO + "annotatedBy", false);

	public ImageAnnotation(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}
}
