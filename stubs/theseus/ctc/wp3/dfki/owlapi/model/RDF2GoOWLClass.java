/* Stand-in for the rdf2go-backed OWL API 2 implementation theseus.ctc.wp3.dfki (not served by any registry): a named class answered from the rdfs:subClassOf triples of an RDF2GoOntology. */
package theseus.ctc.wp3.dfki.owlapi.model;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.Node;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdf2go.vocabulary.RDFS;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDescription;
import org.semanticweb.owl.model.OWLOntology;

/**
 * Equal to another class with the same URI. Sub- and superclasses are the named classes on the
 * other end of direct rdfs:subClassOf triples; blank nodes (restrictions) are left out.
 */
public class RDF2GoOWLClass implements OWLClass {

	private final URI m_URI;

	public RDF2GoOWLClass(URI uri) {
		m_URI = uri;
	}

	public URI getURI() {
		return m_URI;
	}

	public OWLClass asOWLClass() {
		return this;
	}

	public Set<OWLDescription> getSuperClasses(OWLOntology ontology) {
		Model model = ((RDF2GoOntology) ontology).getModel();
		return collect(model.findStatements(new URIImpl(m_URI.toString()), RDFS.subClassOf, Variable.ANY), false);
	}

	public Set<OWLDescription> getSubClasses(OWLOntology ontology) {
		Model model = ((RDF2GoOntology) ontology).getModel();
		return collect(model.findStatements(Variable.ANY, RDFS.subClassOf, new URIImpl(m_URI.toString())), true);
	}

	private static Set<OWLDescription> collect(ClosableIterator<Statement> it, boolean subjects) {
		Set<OWLDescription> classes = new HashSet<OWLDescription>();
		try {
			while (it.hasNext()) {
				Statement statement = it.next();
				Node node = subjects ? statement.getSubject() : statement.getObject();
				if (node instanceof org.ontoware.rdf2go.model.node.URI)
					classes.add(new RDF2GoOWLClass(URI.create(node.toString())));
			}
		} finally {
			it.close();
		}
		return classes;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof OWLClass && m_URI.equals(((OWLClass) other).getURI());
	}

	@Override
	public int hashCode() {
		return m_URI.hashCode();
	}

	/**
	 * @return the short name: the URI fragment, or the whole URI if it has none
	 */
	@Override
	public String toString() {
		return m_URI.getFragment() != null ? m_URI.getFragment() : m_URI.toString();
	}
}
