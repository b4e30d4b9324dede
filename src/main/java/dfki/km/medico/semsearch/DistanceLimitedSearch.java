package dfki.km.medico.semsearch;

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
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.ModelSet;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.Variable;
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
		ModelSet store = TripleStoreConnectionManager.getInstance().getConnectionByName(
				config.getProperty("connection", "AllOntologies")).getModelSet();
		URIImpl subClassOf = new URIImpl(config.getProperty("subClassProperty",
				"http://www.w3.org/2000/01/rdf-schema#subClassOf"));
		Set<String> seen = new HashSet<String>();
		seen.add(uri);
		List<String> level = new ArrayList<String>();
		level.add(uri);
		for (int distance = 1; distance <= maxDistance && !level.isEmpty(); distance++) {
			List<String> next = new ArrayList<String>();
			for (String parent : level) {
				ClosableIterator<Statement> it = store.findStatements(Variable.ANY, Variable.ANY,
						subClassOf, new URIImpl(parent, false));
				while (it.hasNext()) {
					Statement s = it.next();
					String child = s.getSubject().toString();
					if (s.getSubject() instanceof org.ontoware.rdf2go.model.node.URI && seen.add(child)) {
						result.add(new RankedSubclass(distance, child));
						next.add(child);
					}
				}
				it.close();
			}
			level = next;
		}
		logger.debug(result.getList().size() + " subclasses of " + uri + " within " + maxDistance);
		return result;
	}
}
