package dfki.km.medico.demo.gui.dicommeta;

import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.common.tsa.TripleStoreUtils;
import dfki.km.medico.tsa.generated.unified.Image;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * Holds DICOM-image and its metadata, also retrieved annotations from
 * Triple-Store-Connection
 * 
 */
public class AnnotationSerializer {
	/**
	 * Each instance looks up the "ImageAnnotations" connection by name.
	 */
	private final TripleStoreConnection tscImageAnnotations = TripleStoreConnectionManager.getInstance()
			.getConnectionByName("ImageAnnotations");
	private final MedicoResource mr;
	private DICOMImage image;
	private Image mieo_image;
	private Model m;

	public AnnotationSerializer(MedicoResource mr) {
		this.mr = mr;
		// Starts with an empty open model, so containsAnnotations is false until readFromFile or
		// retrieveCentralAnnotations adds statements.
		m = RDF2Go.getModelFactory().createModel();
		m.open();

		image = new DICOMImage(mr.getFile().getAbsolutePath());
	}

	/**
	 * Retrieve defined parameters of interested annotation for a
	 * whole-image-annotation from central annotation-storage
	 */
	public void retrieveCentralAnnotations() {
		// Retrieve annotations related to the actual file
		mieo_image = Image.getInstance(tscImageAnnotations.getModel(), mr.getRDF2GoURI());

		// Create Sets of different URI-Groups for later generic retrieving of
		// annotations
		// TODO move it into upper config or smth.
		HashSet<URI> hsOnlyLinkage = new HashSet<URI>();

		// Than, for single terms that should not be included recursively
		List<String> listOnlyLinkageStartWith = new ArrayList<>();
		// Terms in the RDF, RDFS and OWL namespaces are matched by prefix.
		listOnlyLinkageStartWith.add("http://www.w3.org/1999/02/22-rdf-syntax-ns#");
		listOnlyLinkageStartWith.add("http://www.w3.org/2000/01/rdf-schema#");
		listOnlyLinkageStartWith.add("http://www.w3.org/2002/07/owl#");

		// Set of complex terms with URI restriction, but without recursion
		HashSet<URI> hsFullButNonRecursive = new HashSet<URI>();
		// These two annotation properties are retrieved in full but not followed recursively.
		hsFullButNonRecursive
				.add(new URIImpl("http://ontologies.example/medico/unified/mano#hasAnatomicalAnnotation"));
		hsFullButNonRecursive
				.add(new URIImpl("http://ontologies.example/medico/unified/mano#hasDiseaseAnnotation"));

		// Finally, possible none-relevant-list, but also to keep recursion in
		// progress
		List<String> listFullButNonRecursive = new ArrayList<>();

		// Retrieve all relevant annotations and store for serializing
		// Replaces the model, which discards anything readFromFile added earlier.
		m = tscImageAnnotations.getConceptWithPropertiesRecursive(hsOnlyLinkage,
				hsFullButNonRecursive, listOnlyLinkageStartWith, listFullButNonRecursive, null, null,
				mieo_image.asURI());
	}

	public void integrateInCentralAnnotations() {
		// Adds the whole current model to the central store.
		tscImageAnnotations.addModel(m);
	}

	public void readFromFile() {
		// For images, integrate common metadata from DICOM-file + dedicated
		// Medico-RDF-metadata
		image.read();

		String medicoAnnotations = image.getMedicoAnnotations();
		if (medicoAnnotations != null) {
			// Parsed annotations are merged into the current model rather than replacing it.
			m.addModel(TripleStoreUtils.getModelFromSerialization(medicoAnnotations));
		}
	}

	public void writeTo(MedicoResource medicoresource) {
		// The image must have been read first, because the write uses the DICOM object filled by
		// read.
		image.setMedicoAnnotations(TripleStoreUtils.getStringSerialization(m));
		image.write(medicoresource.getFile().getAbsolutePath());
	}

	public void store() {
		writeTo(mr);
	}

	public boolean containsAnnotations() {
		return !m.isEmpty();
	}
}
