/*
 * Wraps one patient found by a search as a QueryResult. It resolves the patient's URI in the
 * ImageAnnotations store, carries a rank used for ordering, and renders the patient's name and
 * allergies as a small HTML block for display. Both store connections are looked up by name when
 * the object is created.
 */
package dfki.km.medico.demo.gui.search;

import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.semsearch.HyperLink;
import dfki.km.medico.semsearch.QueryResult;
import dfki.km.medico.tsa.generated.unified.Patient;
import dfki.km.medico.tsa.generated.unified.Person;

import java.util.ArrayList;
import java.util.LinkedList;

import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.node.URI;

import prefuse.data.Graph;

public class PatientQueryResult implements QueryResult {

	private int rank;
	
	/**
	 * Field initialisers run before the constructor body, so both connections are fetched before
	 * the constructor opens the AllOntologies model.
	 */
	private TripleStoreConnection tscImageAnnotations = TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations");
	private TripleStoreConnection tscAllOntologies = TripleStoreConnectionManager.getInstance().getConnectionByName("AllOntologies");
	
	private Patient patientInstance;
	
	public PatientQueryResult(int rank, URI patientInstance){
		
		tscAllOntologies.getModel().open();
		
		this.rank = rank;
		
		// Builds the Patient view of the given URI over the ImageAnnotations model; getHTML reads
		// its properties later.
		this.patientInstance = Patient.getInstance(tscImageAnnotations.getModel(), patientInstance);
	}

	
	
	@Override
	public int getRank() {
		return this.rank;
	}
	

	/*
	 * Compare this QueryResult to another as defined by the rank value.
	 */
	@Override
	public int compareTo(QueryResult otherAnnotation) {
		// Ascending by rank: rank 1 sorts before rank 2, and equal ranks compare as 0.
		if(this.rank < otherAnnotation.getRank()){
			return -1;
		} else if(this.rank == otherAnnotation.getRank()){
			return 0;
		}
		return 1;
	}

	
	@Override
	public String toString(){
		// toString returns the same HTML, so anything that prints the object shows the rendered
		// block.
		return getHTML();
	}
	
	
	/**
	 * 
	 * @return HTML representation of this QueryResult as a String
	 */
	@Override
	public String getHTML(){
		StringBuffer html = new StringBuffer();
		html.append("<div>\n");
	
		html.append("Name: ");
		// Shows only the first referred person's first first name and first surname. A value that
		// is not recorded is left out.
		ClosableIterator<Person> persons = this.patientInstance.getAllReferToPerson();
		// With no referred person, nothing is written after "Name: ".
		if (persons.hasNext()) {
			Person person = persons.next();
			html.append(first(person.getAllFirstName()) + " " + first(person.getAllSurname()));
		}
		html.append("<br/>");
		
		html.append("Allergies: ");
		html.append(first(this.patientInstance.getAllAllergies()));
		html.append("<br/>");
		
		html.append("</div>\n");
		return html.toString();
		

	}

	/**
	 * Takes only the first value of a multi-valued property, or an empty string when it has none;
	 * later values are left unread.
	 */
	private static String first(ClosableIterator<String> values) {
		return values.hasNext() ? values.next() : "";
	}

	@Override
	public Graph getPrefuseGraph() {
		return new Graph();
	}

	@Override
	public URI getFileUri() {
		return null;
	}

	public void setFileUri(URI uri) {
		
	}

	public void setSimpleMode(boolean arg0) {
		
	}

	public ArrayList<String> getAnatomicalAnnotationList() {
		return null;
	}

	public LinkedList<HyperLink> getAnatomicalAnnotations() {
		return null;
	}

	public ArrayList<String> getCharacteristicAnnotationList() {
		return null;
	}

	public LinkedList<HyperLink> getCharacteristicAnnotations() {
		return null;
	}

	public ArrayList<String> getDiseaseAnnotationList() {
		return null;
	}

	public LinkedList<HyperLink> getDiseaseAnnotations() {
		return null;
	}
	
	
}
