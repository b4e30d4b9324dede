/*
 * Answers graph-building queries against one explanation ontology. Subclass and superclass lookups
 * go through the OWL API view of the ontology, while part-of neighbours and per-concept distances
 * are read as RDF triples from the underlying RDF2Go model. A single shared instance is created
 * lazily through the loader, and its caches and anatomic and disease concept lists last for the
 * rest of the run. The non-transitive part-of lookups rely on getMinDistance and keep only
 * neighbours whose stored distance differs by exactly one.
 */
package dfki.km.medico.demo.gui.explanation;

import dfki.km.medico.common.uriresolver.UriResolver;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.impl.TriplePatternImpl;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdf2go.vocabulary.RDFS;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLDescription;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;

import theseus.ctc.wp3.dfki.owlapi.model.RDF2GoOntology;

public final class AchillesHandler {

	public static final String SUBCLASS_OF_STR = RDFS.subClassOf.toString(); 

	/**
	 * The part-of and distance predicates each exist as a String, a java.net.URI and an RDF2Go
	 * URIImpl, so both OWL API calls and RDF2Go triple patterns can use them without conversion.
	 */
	public static final String PART_OF_STR = "http://ontologies.example/medico/distances.owl#unified_part_of";
	public static final String HAS_M_DISTANCE_STR = "http://ontologies.example/medico/distances.owl#hasMDistance";

	public static final URI PART_OF_URI = URI.create(PART_OF_STR); 
	public static final URI HAS_M_DISTANCE = URI.create(HAS_M_DISTANCE_STR); 

	public static final URIImpl PART_OF_URI_IMPL = new URIImpl(PART_OF_STR); 
	public static final URIImpl HAS_M_DISTANCE_URI_IMPL = new URIImpl(HAS_M_DISTANCE_STR); 

	/**
	 * Filled by getInstance; if the loader returns null it stays null and loading is tried again
	 * on the next call.
	 */
	private static AchillesHandler m_Handler;

	private final Logger m_Logger;
	private final OWLOntology m_Explanation;
	private final OWLDataFactory m_DataFactory;
	private final OWLOntologyManager m_Manager;
	/**
	 * Caches keyed by class URI string, holding found distances and the filtered part-of
	 * neighbours on each side; nothing in this class removes entries.
	 */
	private HashMap<String,Integer> m_DistanceMap;
	private HashMap<String,Set<OWLClass>> m_LeftPartOfMap;
	private HashMap<String,Set<OWLClass>> m_RightPartOfMap;
	private Model m_BaseModel;
	private ArrayList<String> m_AnatomicConcepts;
	private ArrayList<String> m_DiseaseConcepts;


	public static AchillesHandler getInstance() {
		if (m_Handler == null)
			m_Handler = AchillesLoader.getHandler();
		return m_Handler;
	}

	protected AchillesHandler(OWLOntology explanation, OWLOntologyManager manager) {
		m_Manager = manager;
		this.m_Explanation = explanation;
		m_DataFactory = m_Manager.getOWLDataFactory();
		m_Logger = Logger.getLogger(AchillesHandler.class.toString());
		m_DistanceMap = new HashMap<String, Integer>();
		m_LeftPartOfMap = new HashMap<String, Set<OWLClass>>();
		m_RightPartOfMap = new HashMap<String, Set<OWLClass>>();
		// The cast requires an RDF2Go-backed ontology; any other kind throws ClassCastException
		// here, before the instanceof checks in the part-of methods are reached.
		m_BaseModel = ((RDF2GoOntology) m_Explanation).getModel();
		m_AnatomicConcepts = new ArrayList<String>();
		m_DiseaseConcepts = new ArrayList<String>();
	}

	/**
	 * Creates an OWLClass object for a given URI in String format
	 * 
	 * @param concept
	 * @return OWLClass object initialized with the URI
	 */
	public OWLClass getOWLClass(String concept){
		return  m_DataFactory.getOWLClass(URI.create(concept));
	}

	/**
	 * @return Set<OWLClass> - all RDFS.subClassOf for a given OWLClass
	 */
	public Set<OWLClass> getSuperClasses(boolean transitiv, OWLClass owlClass) {
		if (transitiv)
			new HashSet<OWLClass>();
		return asOWLClassSet(owlClass.getSuperClasses(m_Explanation));
	}

	/**
	 * @return Set<OWLClass> - all subclasses of a given OWLClass
	 */
	public Set<OWLClass> getSubClasses(boolean transitiv, OWLClass owlClass) {
		if (transitiv)
			new HashSet<OWLClass>();
		return asOWLClassSet(owlClass.getSubClasses(m_Explanation));
	}
	
	/**
	 * Returns the objects of triples (owlClass, unified_part_of, ?). With transitiv set, every
	 * object is returned unfiltered and nothing is cached; otherwise only neighbours one distance
	 * step away are kept. For example, a class at distance 3 keeps objects at 2 or 4 but drops
	 * those at 5 or with no distance.
	 */
	public Set<OWLClass> getRightPartOfClasses(boolean transitiv, OWLClass owlClass) {
		// non-transitive results are cached per class
		if (!transitiv && this.m_RightPartOfMap.containsKey(owlClass.getURI().toString()))
			return this.m_RightPartOfMap.get(owlClass.getURI().toString());
		HashSet<OWLClass> toReturn = new HashSet<OWLClass>();

		if (m_Explanation instanceof RDF2GoOntology) {
			
			TriplePatternImpl tp1;
			tp1 = new TriplePatternImpl(new URIImpl(owlClass.getURI().toString()),
					PART_OF_URI_IMPL, Variable.ANY);
			Iterator<Statement> it = m_BaseModel.findStatements(tp1);
			while (it.hasNext()) {
				if (transitiv){
					toReturn.add(getOWLClass(it.next().getObject().toString()));
					continue;
				}
				String neighbour = it.next().getObject().toString();
				if (isParfOfAdjacency(owlClass.getURI().toString(), neighbour))
					toReturn.add(getOWLClass(neighbour));
			}
		}
		
		// Empty sets are cached too, so a class without neighbours is not queried again.
		if (!transitiv)
			this.m_RightPartOfMap.put(owlClass.getURI().toString(), toReturn);
		return toReturn;
	}

	/**
	 * Mirror of getRightPartOfClasses that matches the class as triple object and returns the
	 * subjects, with the same filter and its own cache.
	 */
	public Set<OWLClass> getLeftPartOfClasses(boolean transitiv, OWLClass owlClass) {
		// non-transitive results are cached per class
		if (!transitiv && this.m_LeftPartOfMap.containsKey(owlClass.getURI().toString()))
			return this.m_LeftPartOfMap.get(owlClass.getURI().toString());

		HashSet<OWLClass> toReturn = new HashSet<OWLClass>();

		if (m_Explanation instanceof RDF2GoOntology) {
			
			TriplePatternImpl tp;
			tp = new TriplePatternImpl(Variable.ANY, 
					PART_OF_URI_IMPL, new URIImpl(owlClass.getURI().toString()));
			Iterator<Statement> it = m_BaseModel.findStatements(tp);
			while (it.hasNext()) {
				if (transitiv){
					toReturn.add(getOWLClass(it.next().getSubject().toString()));
					continue;
				}
				String neighbour = it.next().getSubject().toString();
				if (isParfOfAdjacency(owlClass.getURI().toString(), neighbour))
					toReturn.add(getOWLClass(neighbour));
			}
		}
		
		if (!transitiv)
			this.m_LeftPartOfMap.put(owlClass.getURI().toString(), toReturn);
		return toReturn;
	}

	/**
	 * Keeps only named classes; anonymous descriptions are logged and dropped, so the result can
	 * be smaller than the input.
	 */
	private Set<OWLClass> asOWLClassSet(Set<OWLDescription> descriptions) {
		Iterator<OWLDescription> it;
		HashSet<OWLClass> toReturn = new HashSet<OWLClass>();
		it = descriptions.iterator();
		while (it.hasNext()) {
			OWLDescription description = it.next();
			if (description instanceof OWLClass)
				toReturn.add(description.asOWLClass());
			else
				m_Logger.info("Can't handle " + description);
		}
		return toReturn;
	}

	/**
	 * A null label or any exception from the resolver falls back to the entity's string form, with
	 * underscores turned into spaces.
	 */
	public String getLabel(OWLEntity entity){
		try {
			String label = UriResolver.getInstance().getLabelForUri(entity.getURI().toString());
			if (label != null)
				return label;
		} catch (Exception e) {
		}
		return format(entity.toString());
	}

	/**
	 * Make some replacements to the entity label
	 * 
	 * @param label
	 *            label to format
	 * @return label all '_' replaced by a space
	 */
	private final String format(String label){
		if (label.indexOf('_') != -1)
			label = label.replace('_', ' ');
		return label.trim();
	}

	/**
	 * Uses only the first hasMDistance triple and returns -1 when there is none. Only found values
	 * are cached, so a missing distance is looked up on every call; a non-integer literal makes
	 * parseInt throw NumberFormatException.
	 */
	public int getMinDistance(String concept){
		Iterator<Statement> it;
		TriplePatternImpl pattern;
		Statement statement;
		String val;
		Integer distance;
		// see if the distance was calculated before
		if (this.m_DistanceMap.containsKey(concept))
			return this.m_DistanceMap.get(concept);

		pattern = new TriplePatternImpl(new URIImpl(concept), HAS_M_DISTANCE_URI_IMPL, Variable.ANY);
		it = m_BaseModel.findStatements(pattern);
		if (it.hasNext()){
			statement = it.next();
			val = statement.getObject().asLiteral().getValue();
			distance = Integer.parseInt(val);
			m_DistanceMap.put(concept, distance);
			return distance;
		}
		return -1;
	}

	/**
	 * The square root of the squared difference is the absolute difference. For example, 4 and 3
	 * give 1.0 and are adjacent, while 4 and 4 give 0 and 4 and 6 give 2. A -1 on either side
	 * gives false.
	 */
	public boolean isParfOfAdjacency(String conceptA, String conceptB){
		int distanceA = getMinDistance(conceptA);
		int distanceB = getMinDistance(conceptB);
		double difference;

		if (distanceA != -1 && distanceB != -1){
			difference = Math.sqrt((distanceA - distanceB) * (distanceA - distanceB)); 
			if (difference == 1)
				return true;
		}
		return false;
	}

	public void addAnatomicConcept(OWLClass owlClass){
		this.addAnatomicConcept(owlClass.getURI().toString());
	}
	/**
	 * Duplicates are ignored, so each concept is listed once; the same holds for disease concepts.
	 */
	public void addAnatomicConcept(String concept){
		if (!m_AnatomicConcepts.contains(concept))
			m_AnatomicConcepts.add(concept);
	}

	public void addAnatomicConcepts(ArrayList<String> list){
		for (String concept : list)
			this.addAnatomicConcept(concept);
	}

	public void addDiseaseConcepts(ArrayList<String> list){
		for (String concept : list)
			this.addDiseaseConcept(concept);
	}

	public boolean isAnatomicConcept(String concept){
		return m_AnatomicConcepts.contains(concept);
	}

	public void addDiseaseConcept(OWLClass owlClass){
		this.addDiseaseConcept(owlClass.getURI().toString());
	}

	public void addDiseaseConcept(String concept){
		if (!m_DiseaseConcepts.contains(concept))
			m_DiseaseConcepts.add(concept);
	}
	
	public boolean isDiseasConcept(String concept){
		return m_DiseaseConcepts.contains(concept);
	}
}
