/* Stand-in for the Aperture crawling framework (not served by any registry): statements about one described resource, kept in an rdf2go model. */
package org.semanticdesktop.aperture.rdf.impl;

import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;
import org.semanticdesktop.aperture.rdf.RDFContainer;

public class RDFContainerImpl implements RDFContainer {
	private final Model model;
	private final URI describedUri;

	/** @param modelIsExclusive unused: the model is never closed by the container */
	public RDFContainerImpl(Model model, URI describedUri, boolean modelIsExclusive) {
		this.model = model;
		this.describedUri = describedUri;
	}

	public void put(URI property, String value) {
		model.removeStatements(describedUri, property, Variable.ANY);
		model.addStatement(describedUri, property, value);
	}

	public String getString(URI property) {
		ClosableIterator<Statement> it = model.findStatements(describedUri, property, Variable.ANY);
		try {
			return it.hasNext() ? it.next().getObject().asLiteral().getValue() : null;
		} finally {
			it.close();
		}
	}
}
