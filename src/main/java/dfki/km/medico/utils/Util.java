/*
 * Copies every statement of an RDF2Go model into a new in-memory Jena model. convertModels
 * iterates the source once and hands each subject and object to convert, which maps blank nodes,
 * typed literals, language-tagged literals, plain literals and URIs to their Jena counterparts. A
 * map kept for the length of one call makes each blank node become a single Jena anonymous
 * resource, so statements that share a blank node stay linked.
 */
package dfki.km.medico.utils;

import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.rdf.model.AnonId;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

import java.util.HashMap;
import java.util.Map;

import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.BlankNode;
import org.ontoware.rdf2go.model.node.DatatypeLiteral;
import org.ontoware.rdf2go.model.node.LanguageTagLiteral;
import org.ontoware.rdf2go.model.node.Literal;
import org.ontoware.rdf2go.model.node.Node;

/**
 * Conversions between the RDF2Go models of the program and the Jena 2 models the Fresnel view reads.
 */
public class Util {

	/** A new Jena model holding the statements of the given open RDF2Go model. */
	public static com.hp.hpl.jena.rdf.model.Model convertModels(Model model) {
		com.hp.hpl.jena.rdf.model.Model jena = ModelFactory.createDefaultModel();
		// Keyed by the RDF2Go blank node, so every occurrence of the same node across statements
		// maps to the same Jena resource.
		Map<BlankNode, Resource> blankNodes = new HashMap<BlankNode, Resource>();
		ClosableIterator<Statement> it = model.iterator();
		try {
			while (it.hasNext()) {
				Statement s = it.next();
				// A subject is a URI or a blank node, and convert returns a Jena Resource for
				// both, so the cast holds; the predicate is rebuilt from its string form.
				jena.add((Resource) convert(jena, s.getSubject(), blankNodes), jena.createProperty(s.getPredicate().toString()),
						convert(jena, s.getObject(), blankNodes));
			}
		} finally {
			// Closing in finally releases the source iterator even when a conversion throws.
			it.close();
		}
		return jena;
	}

	private static RDFNode convert(com.hp.hpl.jena.rdf.model.Model jena, Node node, Map<BlankNode, Resource> blankNodes) {
		if (node instanceof BlankNode) {
			Resource r = blankNodes.get(node);
			if (r == null) {
				// The anonymous id comes from the string form of the blank node.
				r = jena.createResource(new AnonId(node.toString()));
				blankNodes.put((BlankNode) node, r);
			}
			return r;
		}
		// Typed and language-tagged literals are tested before the plain Literal case because both
		// are Literals too and would otherwise lose their datatype or tag.
		if (node instanceof DatatypeLiteral) {
			DatatypeLiteral l = (DatatypeLiteral) node;
			// getSafeTypeByName returns a datatype even for a URI that Jena has not registered, so
			// unknown datatypes still convert.
			return jena.createTypedLiteral(l.getValue(), TypeMapper.getInstance().getSafeTypeByName(l.getDatatype().toString()));
		}
		if (node instanceof LanguageTagLiteral) {
			return jena.createLiteral(((Literal) node).getValue(), ((LanguageTagLiteral) node).getLanguageTag());
		}
		if (node instanceof Literal) {
			return jena.createLiteral(((Literal) node).getValue());
		}
		// Every remaining node is taken to be a URI and becomes a named Jena resource.
		return jena.createResource(node.asURI().toString());
	}
}
