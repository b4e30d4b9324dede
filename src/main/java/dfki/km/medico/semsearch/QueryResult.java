package dfki.km.medico.semsearch;

import org.ontoware.rdf2go.model.node.URI;

import prefuse.data.Graph;

/**
 * One hit of a search; lower ranks sort first.
 */
public interface QueryResult extends Comparable<QueryResult> {

	int getRank();

	String getHTML();

	Graph getPrefuseGraph();

	URI getFileUri();
}
