package dfki.km.medico.tsa.generated.unified;

import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdf2go.vocabulary.RDFS;
import org.ontoware.rdfreactor.runtime.ReactorRuntimeEntity;

/**
 * Root of the unified vocabulary classes (RDFReactor style). The namespaces below are the single
 * source of the class and property URIs used by the data files and queries.
 */
public class Thing extends ReactorRuntimeEntity {

	public static final String MANO = "http://ontologies.example/medico/unified/mano#";
	public static final String MDO = "http://ontologies.example/medico/unified/mdo#";
	public static final String MCO = "http://ontologies.example/medico/unified/mco#";
	public static final String MIEO = "http://ontologies.example/medico/unified/mieo#";

	public static final URI SUBCLASSOF = RDFS.subClassOf;
	public static final URI MINHU = new URIImpl(MANO + "minHU", false);
	public static final URI MAXHU = new URIImpl(MANO + "maxHU", false);

	protected Thing(Model model, URI classURI, Resource instanceIdentifier, boolean write) {
		super(model, classURI, instanceIdentifier, write);
	}
}
