/*
 * Starts a Sesame HTTP server as a child Java process, creates an in-memory repository on it, and
 * checks that a TripleStoreConnection configured with server and repository keys reads and writes
 * that repository. Data is checked in both directions: a statement added through the direct Sesame
 * connection is found by the TripleStoreConnection, and one added through the connection's model
 * appears on the server. The child process is destroyed in the finally block.
 */
package dfki.km.medico.common.tsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdf2go.vocabulary.RDFS;
import org.openrdf.model.ValueFactory;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.config.RepositoryConfig;
import org.openrdf.repository.http.HTTPRepository;
import org.openrdf.repository.manager.RemoteRepositoryManager;
import org.openrdf.repository.sail.config.SailRepositoryConfig;
import org.openrdf.sail.memory.config.MemoryStoreConfig;

/**
 * A connection of the remote kind (N.server, N.repository) against a Sesame server on a free loopback
 * port, run from the war and jetty-runner that the build copies to target/sesame.
 */
public class RemoteTripleStoreTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsAndWritesTheServersRepository() throws Exception {
		File war = new File("target/sesame/sesame-http-server-2.7.16.war");
		File runner = new File("target/sesame/jetty-runner-9.4.53.v20231009.jar");
		// Fails with the paths named when the build has not copied the war or the runner.
		assertTrue("missing " + war + " or " + runner, war.exists() && runner.exists());
		// Binding port 0 lets the operating system choose a free port, and the socket is closed
		// again so that the server can take that port.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		String server = "http://127.0.0.1:" + port + "/openrdf-sesame";
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--add-opens", "java.base/java.lang=ALL-UNNAMED", "-Xmx256m",
				"-Dinfo.aduna.platform.appdata.basedir=" + tmp.newFolder(), "-jar", runner.getPath(), "--host",
				"127.0.0.1", "--port", "" + port, "--path", "/openrdf-sesame", war.getPath());
		// cglib in the war needs java.lang opened on Java 9 and later; Java 8 has no such option
		if (System.getProperty("java.version").startsWith("1.")) {
			// Removes the --add-opens pair, at indexes 1 and 2 just after the java path, when the
			// version string starts with 1.
			pb.command().subList(1, 3).clear();
		}
		// The server output goes to a temp file, so an unread pipe cannot block the child process.
		Process process = pb.redirectErrorStream(true).redirectOutput(tmp.newFile()).start();
		try {
			// Polls the protocol endpoint every 500 ms for up to 60 s, and fails early if the
			// process has died.
			long end = System.currentTimeMillis() + 60000;
			while (!up(server + "/protocol")) {
				assertTrue("server did not start", System.currentTimeMillis() < end && process.isAlive());
				Thread.sleep(500);
			}
			RemoteRepositoryManager manager = new RemoteRepositoryManager(server);
			manager.initialize();
			// The repository named test is kept in memory, so it starts empty.
			manager.addRepositoryConfig(new RepositoryConfig("test", new SailRepositoryConfig(new MemoryStoreConfig())));
			HTTPRepository direct = new HTTPRepository(server, "test");
			direct.initialize();
			RepositoryConnection con = direct.getConnection();
			ValueFactory vf = con.getValueFactory();
			con.add(vf.createURI("urn:Heart"), vf.createURI(RDFS.subClassOf.toString()), vf.createURI("urn:Organ"));

			File props = tmp.newFile("remote.properties");
			FileWriter w = new FileWriter(props);
			// The same keys the connection manager reads: a connections list, then Remote.server
			// and Remote.repository.
			w.write("connections=Remote\nRemote.server=" + server + "\nRemote.repository=test\n");
			w.close();
			TripleStoreConnection tsc = TripleStoreConnectionManager.getInstance(props.getPath())
					.getConnectionByName("Remote");
			// Reads back the statement that was added through the direct connection.
			assertEquals("[urn:Heart]", tsc.getSubjectsForProperty(RDFS.subClassOf, new URIImpl("urn:Organ"))
					.toString());
			tsc.getModel().addStatement(new URIImpl("urn:Lung"), RDFS.subClassOf, new URIImpl("urn:Organ"));
			// The statement added through the connection's model must be visible on the server.
			assertTrue(con.hasStatement(vf.createURI("urn:Lung"), null, vf.createURI("urn:Organ"), false));
			// Two statements now: urn:Heart and urn:Lung are each a subclass of urn:Organ.
			assertEquals(2, con.size());
			con.close();
			// Read after the direct connection has been closed; the two distinct subjects are
			// found.
			assertEquals(2, tsc.getFindStatementsSubjects(Variable.ANY, Variable.ANY, Variable.ANY).size());
		} finally {
			// waitFor after destroy makes sure the server has gone before the test ends.
			process.destroy();
			process.waitFor();
		}
	}

	/**
	 * Any exception, such as a refused connection while the server is still starting, counts as
	 * not up.
	 */
	private static boolean up(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			return c.getResponseCode() == 200;
		} catch (Exception e) {
			return false;
		}
	}
}
