/*
 * Keeps a process-wide map from names to TripleStoreConnection objects. getInstance(configFile)
 * reads a properties file and opens a store through open for each comma-separated name in
 * "connections". Each store is put into the shared instance, replacing any earlier connection of
 * that name. open uses a remote repository when a server key is set; otherwise it loads the listed
 * files in the syntax syntaxOf picks. getConnectionByName looks connections up, and
 * setTripleStoreConnection registers one directly.
 */
package dfki.km.medico.common.tsa;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.Syntax;
import org.openrdf.rdf2go.RepositoryModelSet;
import org.openrdf.repository.http.HTTPRepository;

/**
 * The named triple-store connections. A configuration file (config/TripleStores/&lt;tsConfig&gt;.properties)
 * lists them in "connections"; for each name N, "N.files" gives the RDF files (comma separated)
 * loaded into an in-memory store, or "N.server" and "N.repository" a remote Sesame repository.
 */
public class TripleStoreConnectionManager {

	private static final Logger logger = Logger.getLogger(TripleStoreConnectionManager.class);

	/**
	 * Created by the first getInstance call and shared by every later one.
	 */
	private static TripleStoreConnectionManager instance;

	private final Map<String, TripleStoreConnection> connections = new HashMap<String, TripleStoreConnection>();

	public static synchronized TripleStoreConnectionManager getInstance() {
		if (instance == null) {
			instance = new TripleStoreConnectionManager();
		}
		return instance;
	}

	/** Opens the connections the file names, adding them to the instance. */
	public static synchronized TripleStoreConnectionManager getInstance(String configFile) {
		Properties props = new Properties();
		try {
			InputStream in = new FileInputStream(configFile);
			props.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read triple store configuration " + configFile, e);
		}
		TripleStoreConnectionManager manager = getInstance();
		// Names are trimmed and empty pieces dropped, so "a, b,," yields a and b; a missing key
		// opens no connections.
		for (String name : props.getProperty("connections", "").split(",")) {
			name = name.trim();
			if (name.length() > 0) {
				manager.connections.put(name, open(name, props));
			}
		}
		return manager;
	}

	private static TripleStoreConnection open(String name, Properties props) {
		String server = props.getProperty(name + ".server");
		// The server key wins: when it is present, N.files is ignored and the repository id comes
		// from N.repository.
		if (server != null) {
			logger.info("Connecting " + name + " to " + server);
			return new TripleStoreConnection(new RepositoryModelSet(
					new HTTPRepository(server, props.getProperty(name + ".repository"))));
		}
		TripleStoreConnection tsc = new TripleStoreConnection();
		for (String file : props.getProperty(name + ".files", "").split(",")) {
			file = file.trim();
			if (file.length() == 0) {
				continue;
			}
			// A missing file is only logged and skipped, so a store may end up empty; an
			// IOException while reading aborts with IllegalStateException.
			if (!new File(file).exists()) {
				logger.warn(name + ": " + file + " does not exist");
				continue;
			}
			try {
				InputStream in = new FileInputStream(file);
				tsc.getModel().readFrom(in, syntaxOf(file));
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + file, e);
			}
		}
		logger.info(name + ": " + tsc.getModel().size() + " statements");
		return tsc;
	}

	private static Syntax syntaxOf(String file) {
		// For example, data.ttl and data.n3 are read as Turtle, data.nt as N-Triples, and anything
		// else, such as data.owl, as RDF/XML.
		if (file.endsWith(".n3") || file.endsWith(".ttl")) {
			return Syntax.Turtle;
		}
		return file.endsWith(".nt") ? Syntax.Ntriples : Syntax.RdfXml;
	}

	/** The connection of that name, or null. */
	public TripleStoreConnection getConnectionByName(String name) {
		return connections.get(name);
	}

	public void setTripleStoreConnection(String name, TripleStoreConnection connection) {
		connections.put(name, connection);
	}
}
