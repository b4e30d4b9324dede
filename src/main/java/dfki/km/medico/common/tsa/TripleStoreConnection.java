package dfki.km.medico.common.tsa;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.ModelSet;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.Syntax;
import org.ontoware.rdf2go.model.impl.DelegatingModel;
import org.ontoware.rdf2go.model.node.Node;
import org.ontoware.rdf2go.model.node.NodeOrVariable;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.ResourceOrVariable;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.UriOrVariable;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.vocabulary.RDF;

import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

/**
 * A triple store: an rdf2go ModelSet over Sesame. The finders search every graph of the set;
 * getModel is the default graph, into which files and added models go.
 */
public class TripleStoreConnection {

	private static final Logger logger = Logger.getLogger(TripleStoreConnection.class);

	static final String BASE = new File("").getAbsoluteFile().toURI().toString();

	private final ModelSet modelSet;

	/** The default graph; see getModel. */
	private final Model model;

	/** An empty in-memory store. */
	public TripleStoreConnection() {
		this(RDF2Go.getModelFactory().createModelSet());
	}

	/** A new in-memory store holding a copy of every graph of the given one. */
	public TripleStoreConnection(TripleStoreConnection original) {
		this();
		modelSet.addModelSet(original.getModelSet());
	}

	TripleStoreConnection(ModelSet modelSet) {
		this.modelSet = modelSet;
		modelSet.open();
		model = new DelegatingModel(modelSet.getDefaultModel()) {
			@Override
			public void readFrom(Reader reader) throws IOException {
				readFrom(reader, Syntax.RdfXml);
			}

			@Override
			public void readFrom(Reader reader, Syntax syntax) throws IOException {
				readFrom(reader, syntax, BASE);
			}

			@Override
			public void readFrom(InputStream in) throws IOException {
				readFrom(in, Syntax.RdfXml);
			}

			@Override
			public void readFrom(InputStream in, Syntax syntax) throws IOException {
				readFrom(in, syntax, BASE);
			}
		};
	}

	public ModelSet getModelSet() {
		return modelSet;
	}

	/**
	 * The default graph. RDF read into it resolves relative URIs against the working directory, so
	 * a shipped file can name the sample images by their paths below the project root.
	 */
	public Model getModel() {
		if (!model.isOpen()) {
			model.open();
		}
		return model;
	}

	public void addModel(Model model) {
		getModel().addModel(model);
	}

	public ClosableIterator<Statement> getFindStatements(ResourceOrVariable subject, UriOrVariable predicate,
			NodeOrVariable object) {
		return modelSet.findStatements(Variable.ANY, subject, predicate, object);
	}

	/**
	 * The distinct subjects of the matching statements, or null when the store cannot be asked.
	 */
	public List<Node> getFindStatementsSubjects(ResourceOrVariable subject, UriOrVariable predicate,
			NodeOrVariable object) {
		try {
			List<Node> result = new ArrayList<Node>();
			ClosableIterator<Statement> it = getFindStatements(subject, predicate, object);
			while (it.hasNext()) {
				Node s = it.next().getSubject();
				if (!result.contains(s)) {
					result.add(s);
				}
			}
			it.close();
			return result;
		} catch (Exception e) {
			logger.error("Query failed", e);
			return null;
		}
	}

	public List<Node> getSubjectsForProperty(URI predicate, Node object) {
		return getFindStatementsSubjects(Variable.ANY, predicate, object);
	}

	/** The first value of the property, or null. */
	public Node getPropertyValue(Resource subject, URI property) {
		ClosableIterator<Statement> it = getFindStatements(subject, property, Variable.ANY);
		Node value = it.hasNext() ? it.next().getObject() : null;
		it.close();
		return value;
	}

	/**
	 * The sub-graph around root. Statements whose property is in onlyLinkage (or starts with one of
	 * onlyLinkagePrefixes) are kept without following their object; those in fullNonRecursive (or
	 * its prefixes) are kept together with their object's own statements; those in excluded (or its
	 * prefixes) are left out; all others are kept and their object is followed recursively.
	 */
	public Model getConceptWithPropertiesRecursive(HashSet<URI> onlyLinkage, HashSet<URI> fullNonRecursive,
			List<String> onlyLinkagePrefixes, List<String> fullNonRecursivePrefixes, HashSet<URI> excluded,
			List<String> excludedPrefixes, URI root) {
		Model result = RDF2Go.getModelFactory().createModel();
		result.open();
		collect(root, result, new HashSet<Resource>(), true, onlyLinkage, fullNonRecursive, onlyLinkagePrefixes,
				fullNonRecursivePrefixes, excluded, excludedPrefixes);
		return result;
	}

	private void collect(Resource subject, Model result, Set<Resource> visited, boolean follow,
			HashSet<URI> onlyLinkage, HashSet<URI> fullNonRecursive, List<String> onlyLinkagePrefixes,
			List<String> fullNonRecursivePrefixes, HashSet<URI> excluded, List<String> excludedPrefixes) {
		if (!visited.add(subject)) {
			return;
		}
		List<Statement> statements = new ArrayList<Statement>();
		ClosableIterator<Statement> it = getFindStatements(subject, Variable.ANY, Variable.ANY);
		while (it.hasNext()) {
			statements.add(it.next());
		}
		it.close();
		for (Statement st : statements) {
			URI p = st.getPredicate();
			if (matches(p, excluded, excludedPrefixes)) {
				continue;
			}
			result.addStatement(st.getSubject(), p, st.getObject());
			if (!follow || !(st.getObject() instanceof Resource) || matches(p, onlyLinkage, onlyLinkagePrefixes)) {
				continue;
			}
			boolean full = matches(p, fullNonRecursive, fullNonRecursivePrefixes);
			collect(st.getObject().asResource(), result, visited, !full, onlyLinkage, fullNonRecursive,
					onlyLinkagePrefixes, fullNonRecursivePrefixes, excluded, excludedPrefixes);
		}
	}

	private static boolean matches(URI p, Set<URI> uris, List<String> prefixes) {
		if (uris != null && uris.contains(p)) {
			return true;
		}
		if (prefixes != null) {
			for (String prefix : prefixes) {
				if (p.toString().startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	/** How many instances of each class of the unified vocabulary the store holds. */
	public String getMEDICOClassesInformation() {
		Map<String, Integer> counts = new TreeMap<String, Integer>();
		ClosableIterator<Statement> it = getFindStatements(Variable.ANY, RDF.type, Variable.ANY);
		while (it.hasNext()) {
			String type = it.next().getObject().toString();
			if (type.startsWith("http://ontologies.example/medico/unified/")) {
				Integer n = counts.get(type);
				counts.put(type, n == null ? 1 : n + 1);
			}
		}
		it.close();
		return "MEDICO classes:\n" + lines(counts);
	}

	/** How many regions carry each anatomical concept, by its label where the SAYT lists have one. */
	public String getFMAAnnotationsInformation() {
		Map<String, Integer> counts = new TreeMap<String, Integer>();
		ClosableIterator<Statement> it = getFindStatements(Variable.ANY, ImageAnnotation.ANATOMICALANNOTATION,
				Variable.ANY);
		while (it.hasNext()) {
			Node concept = it.next().getObject();
			String name = concept instanceof Resource ? UriResolver.getInstance().getLabelForUri(concept.toString())
					: concept.asLiteral().getValue();
			name = name != null ? name : concept.toString();
			Integer n = counts.get(name);
			counts.put(name, n == null ? 1 : n + 1);
		}
		it.close();
		return "Anatomical annotations:\n" + lines(counts);
	}

	private static String lines(Map<String, Integer> counts) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			sb.append("  ").append(e.getKey().substring(e.getKey().lastIndexOf('#') + 1)).append(": ")
					.append(e.getValue()).append('\n');
		}
		return sb.toString();
	}
}
