package dfki.km.medico.common.resources;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

import com.github.sardine.DavResource;
import com.github.sardine.Sardine;
import com.github.sardine.SardineFactory;

/**
 * Questions about resources on a WebDAV server (anonymous access).
 */
public class WebDavAccess {

	private static final Logger logger = Logger.getLogger(WebDavAccess.class);

	private static Sardine sardine = null;

	static synchronized Sardine getSardine() {
		if (sardine == null) {
			sardine = SardineFactory.begin();
		}
		return sardine;
	}

	/**
	 * @return true if the URL names an existing collection (directory); false otherwise, also if
	 *         the server can't be asked
	 */
	public static boolean isCollection(String url) {
		try {
			List<DavResource> resources = getSardine().list(url, 0);
			return !resources.isEmpty() && resources.get(0).isDirectory();
		} catch (IOException e) {
			logger.debug("No WebDAV collection at " + url + ": " + e);
			return false;
		}
	}

	/**
	 * @return true if the URL names an existing resource
	 */
	public static boolean exists(String url) {
		try {
			return getSardine().exists(url);
		} catch (IOException e) {
			logger.debug("Could not reach " + url + ": " + e);
			return false;
		}
	}
}
