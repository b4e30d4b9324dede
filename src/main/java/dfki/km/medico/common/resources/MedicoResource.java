package dfki.km.medico.common.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * A resource (an image or a directory) identified by a URI: a local file (file:) or a
 * remote one (http:, https:, e.g. on a WebDAV server). Local files are always identified by the
 * form {@link File#toURI()} gives, e.g. <code>file:/data/image.dcm</code>, so the same file gets
 * the same URI in the triple stores however it was named. A remote resource is downloaded to a
 * temporary file when its file is asked for; that copy keeps the remote resource's URI, so what is
 * read from the copy (e.g. its DICOM metadata) names the resource that was opened.
 */
public class MedicoResource {

	/** The temporary copies of remote resources, with the URI each was downloaded from. */
	private static final Map<File, URI> copies = new ConcurrentHashMap<File, URI>();

	private final URI uri;
	private File file;

	public MedicoResource(File file) {
		this.file = file.getAbsoluteFile();
		this.uri = copies.containsKey(this.file) ? copies.get(this.file) : this.file.toURI();
	}

	public MedicoResource(URI uri) {
		this.uri = normalize(uri);
		if (isLocal()) {
			file = new File(this.uri);
		}
	}

	/**
	 * @param uriOrPath a URI, or a path of a local file
	 */
	public MedicoResource(String uriOrPath) {
		this(toUri(uriOrPath));
	}

	private static URI toUri(String uriOrPath) {
		try {
			URI uri = new URI(uriOrPath);
			// one-letter schemes are drive letters of Windows paths
			if (uri.getScheme() != null && uri.getScheme().length() > 1) {
				return uri;
			}
		} catch (URISyntaxException e) {
			// e.g. a file URI or a path with spaces: handled as a path below
		}
		String path = uriOrPath.startsWith("file:") ? uriOrPath.substring(5) : uriOrPath;
		return new File(path).getAbsoluteFile().toURI();
	}

	private static URI normalize(URI uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			try {
				return new File(uri).toURI();
			} catch (IllegalArgumentException e) {
				// e.g. file://host/path: left as it is
			}
		}
		return uri;
	}

	private boolean isLocal() {
		return "file".equalsIgnoreCase(uri.getScheme()) && uri.getAuthority() == null;
	}

	public URI getJavaURI() {
		return uri;
	}

	public org.ontoware.rdf2go.model.node.URI getRDF2GoURI() {
		return new URIImpl(uri.toString());
	}

	/**
	 * @return the last segment of the path, e.g. "image.dcm"
	 */
	public String getFileName() {
		String path = uri.getPath() == null ? uri.toString() : uri.getPath();
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * @return the local file; for a remote resource a temporary copy, downloaded on the first
	 *         call
	 * @throws IllegalStateException if the download fails
	 */
	public synchronized File getFile() {
		if (file == null) {
			try {
				String name = getFileName();
				int dot = name.lastIndexOf('.');
				File tempFile = createTemporaryFile("medico", dot < 0 ? ".tmp" : name.substring(dot));
				InputStream in = getInputStream();
				try {
					Files.copy(in, tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} finally {
					in.close();
				}
				file = tempFile;
				copies.put(file, uri);
			} catch (IOException e) {
				throw new IllegalStateException("Could not download " + uri, e);
			}
		}
		return file;
	}

	public InputStream getInputStream() throws IOException {
		if (isLocal()) {
			return new FileInputStream(file);
		}
		return uri.toURL().openStream();
	}

	public boolean exists() {
		if (isLocal()) {
			return file.exists();
		}
		return WebDavAccess.exists(uri.toString());
	}

	public boolean isDirectory() {
		if (isLocal()) {
			return file.isDirectory();
		}
		return WebDavAccess.isCollection(uri.toString());
	}

	/**
	 * @return the message the socket server sends to its clients when this resource is opened:
	 *         its URI
	 */
	public String getSpotletMessage() {
		return uri.toString();
	}

	/**
	 * @return a new empty file in the temporary directory, deleted when the program ends
	 */
	public static File createTemporaryFile(String prefix, String suffix) {
		try {
			File tempFile = File.createTempFile(prefix, suffix);
			tempFile.deleteOnExit();
			return tempFile;
		} catch (IOException e) {
			throw new IllegalStateException("Could not create a temporary file", e);
		}
	}

	@Override
	public String toString() {
		return uri.toString();
	}
}
