/* Stand-in for the rdf2go-backed OWL API 2 implementation theseus.ctc.wp3.dfki (not served by any registry): an ontology held in an rdf2go model. */
package theseus.ctc.wp3.dfki.owlapi.model;

import org.ontoware.rdf2go.model.Model;
import org.semanticweb.owl.model.OWLOntology;

public class RDF2GoOntology implements OWLOntology {

	private final Model m_Model;

	public RDF2GoOntology(Model model) {
		m_Model = model;
	}

	/**
	 * @return the open model with all triples of the ontology
	 */
	public Model getModel() {
		return m_Model;
	}
}
