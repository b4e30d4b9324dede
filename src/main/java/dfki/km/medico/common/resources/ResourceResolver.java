package dfki.km.medico.common.resources;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.github.sardine.DavResource;

/**
 * Lists the content of a directory given by URL: a WebDAV collection (http, https) or a local
 * directory (file).
 */
public class ResourceResolver {

	/**
	 * @return the names of the children (URL-encoded for WebDAV), collections/directories with a
	 *         trailing "/"; empty if the URL can't be listed
	 */
	public static List<String> getChildren(String url) {
		List<String> children = new ArrayList<String>();
		MedicoResource directory = new MedicoResource(url);
		if ("file".equalsIgnoreCase(directory.getJavaURI().getScheme())) {
			File[] files = directory.getFile().listFiles();
			if (files != null) {
				for (File file : files) {
					children.add(file.getName() + (file.isDirectory() ? "/" : ""));
				}
			}
			return children;
		}
		try {
			String path = stripSlash(directory.getJavaURI().getPath());
			for (DavResource resource : WebDavAccess.getSardine().list(url, 1)) {
				// the listing contains the collection itself
				if (!stripSlash(resource.getPath()).equals(path)) {
					// the encoded form, so that url + name is a URL again
					String href = stripSlash(resource.getHref().getRawPath());
					children.add(href.substring(href.lastIndexOf('/') + 1) + (resource.isDirectory() ? "/" : ""));
				}
			}
		} catch (IOException e) {
			org.apache.log4j.Logger.getLogger(ResourceResolver.class).warn("Could not list " + url + ": " + e);
		}
		return children;
	}

	private static String stripSlash(String path) {
		return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}
}
