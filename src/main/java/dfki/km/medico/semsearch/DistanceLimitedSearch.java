/*
 * Breadth-first search down a subclass hierarchy in a triple store, ranking each subclass by its
 * distance in steps. The constructor loads the properties file, and an unreadable file fails right
 * away. getMSubclasses reads the connection name and the subclass property from that file,
 * defaulting to AllOntologies and rdfs:subClassOf.
 */
package dfki.km.medico.semsearch;

import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.node.Node;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * Subclasses of a concept up to a distance, ranked by that distance. The properties file names the
 * triple-store connection ("connection") and the subclass property ("subClassProperty").
 */
public class DistanceLimitedSearch {

	private static final Logger logger = Logger.getLogger(DistanceLimitedSearch.class.getSimpleName());

	private final Properties config = new Properties();

	public DistanceLimitedSearch(String propertiesPath) {
		try {
			InputStream in = new FileInputStream(propertiesPath);
			try {
				config.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read " + propertiesPath, e);
		}
	}

	/** Breadth first below the concept; the concept itself is not in the list. */
	public RankedSubclassList getMSubclasses(String uri, int maxDistance) {
		RankedSubclassList result = new RankedSubclassList();
		if (uri == null) {
			return result;
		}
		TripleStoreConnection store = TripleStoreConnectionManager.getInstance().getConnectionByName(
				config.getProperty("connection", "AllOntologies"));
		URIImpl subClassOf = new URIImpl(config.getProperty("subClassProperty",
				"http://www.w3.org/2000/01/rdf-schema#subClassOf"));
		Set<String> seen = new HashSet<String>();
		// Seeding seen with the start concept keeps it out of the result, even when a cycle leads
		// back to it.
		seen.add(uri);
		List<URI> level = new ArrayList<URI>();
		level.add(new URIImpl(uri, false));
		// The search stops at maxDistance or when a level finds nothing new, so a maxDistance of 0
		// or less returns an empty list. For example, with A below the start and B below A,
		// maxDistance 1 gives only A at rank 1; maxDistance 2 adds B at rank 2.
		for (int distance = 1; distance <= maxDistance && !level.isEmpty(); distance++) {
			List<URI> next = new ArrayList<URI>();
			for (URI parent : level) {
				for (Node child : store.getSubjectsForProperty(subClassOf, parent)) {
					// Non-URI subjects are skipped. seen.add is false for a concept already
					// ranked, so a concept reached along two paths keeps its shorter distance.
					if (child instanceof URI && seen.add(child.toString())) {
						result.add(new RankedSubclass(distance, child.toString()));
						next.add(child.asURI());
					}
				}
			}
			level = next;
		}
		logger.debug(result.getList().size() + " subclasses of " + uri + " within " + maxDistance);
		return result;
	}
}
