/*
 * Holds the URIs of the image annotation properties as static constants, plus one lazily created
 * instance whose field initializer fetches the model of the "ImageAnnotations" triple store
 * connection. The constants work without any instance.
 */
package dfki.km.medico.demo.common.datatypes;

import dfki.km.medico.common.tsa.TripleStoreConnectionManager;

import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

public class Vocabulary {
	/**
	 * Base for four of the properties below, which append a "#" fragment to its string form, so
	 * changing it changes all four.
	 */
	public static URI  baseURI = new URIImpl("http://ontologies.example/medico/imageannotations.owl");
	
	/*
	 * First: Instantiate a model with our dataset...
	 */
	private Model model = TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations").getModel();
	private static Vocabulary instance = null;
	
	public static Vocabulary getInstance() {
		if(instance == null) {
			instance = new Vocabulary();
		}
		return instance;
	}

	protected Vocabulary() {
		// Field initializers run before this body, so model is already fetched here; the check
		// only fires when assertions are enabled.
		assert(model.isOpen());
	}
	
	public static URI  hasRadLexConcept = new URIImpl(baseURI + "#hasRadLexConcept");
	
	public static URI  hasIdentifier = new URIImpl(baseURI + "#hasIdentifier");
	
	public static URI  image = new URIImpl(baseURI + "#image");
	
	public static URI  hasDiseaseConcept = new URIImpl(baseURI + "#hasDiseaseConcept");
	  
	public static URI  icdRadlexRelation = new URIImpl("http://ontologies.example/medico/icd9.owl#relatesTo");
	
	public static URI  hasDicomBodyRegionCode = new URIImpl("http://ontologies.example/medico/fmaAnnotations.owl#hasDicomBodyRegionCode");
}
