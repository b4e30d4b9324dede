/* Stand-in for the partner's ontology search UI library (not served by any registry): builds, on
 * its own thread, the class tree of an OWL file (RDF/XML, read with rdf2go) below a root class,
 * following rdfs:subClassOf. The result is a prefuse Tree whose nodes carry the columns "name"
 * (the English rdfs:label, else any label, else the URI fragment) and "uri"; children are sorted
 * by name. */
package com.siemens.scr.ids.search.ui;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TreeMap;

import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.LanguageTagLiteral;
import org.ontoware.rdf2go.model.node.Node;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.vocabulary.RDFS;

import prefuse.data.Tree;

public class OWLTreeConverterThread extends Thread {

	private final String owlFile;

	private final String rootClassUri;

	private final boolean fragmentNames;

	private Tree tree;

	/**
	 * @param fragmentNames true names the nodes by URI fragment instead of rdfs:label
	 */
	public OWLTreeConverterThread(String owlFile, String rootClassUri, boolean fragmentNames) {
		this.owlFile = owlFile;
		this.rootClassUri = rootClassUri;
		this.fragmentNames = fragmentNames;
	}

	@Override
	public void run() {
		Model model = RDF2Go.getModelFactory().createModel();
		model.open();
		try {
			InputStream in = new FileInputStream(owlFile);
			try {
				model.readFrom(in);
			} finally {
				in.close();
			}
			Tree classTree = new Tree();
			classTree.addColumn("name", String.class);
			classTree.addColumn("uri", String.class);
			addClass(model, classTree, null, model.createURI(rootClassUri));
			tree = classTree;
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read OWL file " + owlFile, e);
		} finally {
			model.close();
		}
	}

	private void addClass(Model model, Tree classTree, prefuse.data.Node parent, URI cls) {
		prefuse.data.Node node = parent == null ? classTree.addRoot() : classTree.addChild(parent);
		node.setString("name", name(model, cls));
		node.setString("uri", cls.toString());
		// sorted by name, then URI
		TreeMap<String, URI> children = new TreeMap<String, URI>();
		ClosableIterator<Statement> subclasses = model.findStatements(Variable.ANY, RDFS.subClassOf, cls);
		while (subclasses.hasNext()) {
			Node subclass = subclasses.next().getSubject();
			if (subclass instanceof URI)
				children.put(name(model, (URI) subclass) + "\n" + subclass, (URI) subclass);
		}
		subclasses.close();
		for (URI child : children.values())
			addClass(model, classTree, node, child);
	}

	private String name(Model model, URI cls) {
		String fragment = cls.toString().substring(cls.toString().indexOf('#') + 1);
		if (fragmentNames)
			return fragment;
		String name = null;
		ClosableIterator<Statement> labels = model.findStatements(cls, RDFS.label, Variable.ANY);
		while (labels.hasNext()) {
			Node label = labels.next().getObject();
			if (name == null || label instanceof LanguageTagLiteral && "en".equals(((LanguageTagLiteral) label).getLanguageTag()))
				name = label.asLiteral().getValue();
		}
		labels.close();
		return name == null ? fragment : name;
	}

	/**
	 * @return the tree, or null until the thread has finished
	 */
	public Tree getTree() {
		return tree;
	}
}
