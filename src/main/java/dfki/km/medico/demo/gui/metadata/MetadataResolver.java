package dfki.km.medico.demo.gui.metadata;

import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.tsa.generated.unified.DicomImage;
import dfki.km.medico.tsa.generated.unified.Image;
import dfki.km.medico.tsa.generated.unified.Patient;
import dfki.km.medico.tsa.generated.unified.Series;
import dfki.km.medico.tsa.generated.unified.Study;

import org.apache.log4j.Logger;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.QueryResultTable;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * This Class resolves all the mdo:Image, mdo:Series, mdo:Study, mco:Patient
 * 	URIs for a given URI w.r.t. the TripleStore
 */
public class MetadataResolver {
	
	private final Logger logger = Logger.getRootLogger();
	private TripleStoreConnection tscImageAnnotations;
	private String fileUri; 
	private Patient patient = null;
	private Image image = null;
	private Series series = null;	
	private Study study = null;
	
	
	public MetadataResolver(String fileUri) {
		this.fileUri = fileUri;	
		tscImageAnnotations = TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations");
		resolveMetadata();
	}
	
	public MetadataResolver(URI fileUri) {
		this.fileUri = fileUri.toString();
		tscImageAnnotations = TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations");
		resolveMetadata();
	}	
	
	
	/**
	 * Follows the chain image, then series, then study, then patient. Each lookup uses the
	 * resource found by the step before, so the order cannot change, and the chain stops at the
	 * first resource that is not found.
	 */
	private void resolveMetadata() {
		/*
		 *  Combine the DICOM extractor triples and the image annotations in one model
		 */
		Model m = RDF2Go.getModelFactory().createModel();
		m.open();
		// Merges the DICOM extractor named graph with the store's default model, so the lookups
		// see both sets of triples.
		m.addModel(tscImageAnnotations.getModelSet().getModel(new URIImpl("source:DICOMExtractor:triples")));
		m.addModel(tscImageAnnotations.getModel());

		m.open();

		/*
		 * Look for the Image
		 */
		QueryResultTable results = m.sparqlSelect("SELECT ?node WHERE {?node "+DicomImage.REFERENCEFILE.toSPARQL()+"\""+escapeLiteral(fileUri)+"\" }");
		// Only the first matching image is used.
		if(results.iterator().hasNext()) {
			image = Image.getInstance(m, results.iterator().next().getValue("node").asResource());
		}
		else {
			logger.warn("Could not find any mdo:Image for the mdo:referenceFile "+fileUri);
		}		
		results.iterator().close();
		if(image == null) {
			m.close();
			return;
		}
		
		
		/*
		 * Look for the Series
		 */	
		ClosableIterator<Statement> seriesUris = m.findStatements(image.asURI(), new URIImpl("http://ontologies.example/medico/unified/mdo#containedInSeries"), Variable.ANY);
		if(seriesUris.hasNext()) {
			series = Series.getInstance(m, seriesUris.next().getObject().asURI());
		}
		else {
			logger.warn("Could not find an mdo:Series for mdo:Image "+image.asURI());
		}	
		seriesUris.close();
		if(series == null) {
			m.close();
			return;
		}
		/*
		 * Look for the Study
		 */
		ClosableIterator<Statement> studyUris = m.findStatements(Variable.ANY,Study.CONTAINSSERIES.asURI(),series.asURI());
		if(studyUris.hasNext()) {
			study = Study.getInstance(m, studyUris.next().getSubject());
		}
		else {
			logger.warn("Could not find an mdo:Study for mdo:Series "+series.asURI());
		}
		studyUris.close();
		if(study == null) {
			m.close();
			return;
		}
		/*
		 * Look for the Patient
		 */
		ClosableIterator<Statement> patientUris = m.findStatements(study.asURI(),Study.PARTICIPATINGPATIENT.asURI(),Variable.ANY);
		// Only the first participating patient is kept.
		if(patientUris.hasNext()) {
			patient = Patient.getInstance(m, patientUris.next().getObject().asURI());
		}
		else {
			logger.warn("Could not find an mco:Patient for mdo:Study "+study.asURI());
		}
		patientUris.close();
		
		m.close();
		m= null;
		
	}

	/*
	 * Escapes backslashes and quotes so the value stays inside a SPARQL string literal
	 */
	private static String escapeLiteral(String value) {
		if(value == null) {
			return null;
		}
		// Backslashes are escaped first so the backslashes added for quotes are not doubled again.
		// For example, a"b\c becomes a\"b\\c.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Each getter returns null when its lookup found nothing.
	 */
	public Patient getPatient() { return patient; }
	public Image getImage() { return image; }		
	public Series getSeries() { return series; }
	public Study getStudy() { return study; }
	/**
	 * Returns the connection's default model only, without the DICOM extractor triples merged in
	 * during resolution.
	 */
	public Model getAll() {	return tscImageAnnotations.getModel(); }
	
	
	
}
