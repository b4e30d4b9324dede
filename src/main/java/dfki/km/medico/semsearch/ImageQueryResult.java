/*
 * Search result for one image. It holds the image's rank, file URI and its anatomy, disease and
 * characteristic concept lists, and renders them as an HTML snippet with links or as a prefuse
 * graph. Concept URIs are shown by their UriResolver label, falling back to the URI itself.
 * Results are ordered by rank, then by file URI.
 */
package dfki.km.medico.semsearch;

import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.tsa.generated.unified.DicomImage;

import java.util.ArrayList;
import java.util.List;

import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.PlainLiteralImpl;

import prefuse.data.Graph;
import prefuse.data.Node;

/**
 * One annotated image: its file URI, rank and the concept URIs on its regions.
 */
public class ImageQueryResult implements QueryResult {

	private final int rank;
	private final URI fileUri;
	private String key = "";
	private final ArrayList<String> anatomy;
	private final ArrayList<String> disease;
	private final ArrayList<String> characteristic;

	public ImageQueryResult(int rank, URI fileUri, List<String> anatomy, List<String> disease,
			List<String> characteristic) {
		this.rank = rank;
		this.fileUri = fileUri;
		// The lists are copied, so later changes to the caller's lists do not alter this result.
		// The getters, however, return these copies themselves.
		this.anatomy = new ArrayList<String>(anatomy);
		this.disease = new ArrayList<String>(disease);
		this.characteristic = new ArrayList<String>(characteristic);
	}

	void setKey(String key) {
		this.key = key;
	}

	@Override
	public int getRank() {
		return rank;
	}

	@Override
	public URI getFileUri() {
		return fileUri;
	}

	public ArrayList<String> getAnatomicalAnnotationList() {
		return anatomy;
	}

	public ArrayList<String> getDiseaseAnnotationList() {
		return disease;
	}

	public ArrayList<String> getCharacteristicAnnotationList() {
		return characteristic;
	}

	@Override
	public int compareTo(QueryResult other) {
		int c = Integer.compare(rank, other.getRank());
		// Equal ranks fall back to the file URI text, so the order is deterministic. When the
		// other result has no file URI, the tie stays 0. For example, ranks 1 and 2 give -1
		// whatever the URIs are.
		return c != 0 || other.getFileUri() == null ? c : fileUri.toString().compareTo(
				other.getFileUri().toString());
	}

	private static String label(String uri) {
		String label = UriResolver.getInstance().getLabelForUri(uri);
		return label == null ? uri : label;
	}

	private String fileName() {
		String s = fileUri.toString();
		// Returns the text after the last slash. With no slash, lastIndexOf gives -1 and the whole
		// URI is returned.
		return s.substring(s.lastIndexOf('/') + 1);
	}

	private static void appendLabels(StringBuilder html, String title, List<String> uris) {
		if (!uris.isEmpty()) {
			html.append(title).append(": ");
			for (int i = 0; i < uris.size(); i++) {
				// Labels are joined by commas, for example "Anatomy: label1, label2" followed by a
				// line break. An empty list adds no line at all.
				html.append(i > 0 ? ", " : "").append(HtmlText.escape(label(uris.get(i))));
			}
			html.append("<br/>");
		}
	}

	/** Whether the store holds the image's DICOM metadata: an image whose referenceFile it is. */
	private boolean hasMetadata() {
		// Queries the ImageAnnotations store on every call, so each getHTML, and each toString,
		// does one store lookup.
		return TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations").getModelSet()
				.containsStatements(Variable.ANY, Variable.ANY, DicomImage.REFERENCEFILE, new PlainLiteralImpl(fileUri.toString()));
	}

	/**
	 * The file link opens the image; prefuse://, metadata:// and explain:// open the annotation
	 * graph, the metadata (offered only where the store holds it) and the explanation view.
	 */
	@Override
	public String getHTML() {
		String file = HtmlText.escape(fileUri.toString());
		StringBuilder html = new StringBuilder("<div>");
		html.append("<b>").append(new HyperLink(file, fileName())).append("</b> (rank ").append(rank)
				.append(")<br/>");
		appendLabels(html, "Anatomy", anatomy);
		appendLabels(html, "Characteristic", characteristic);
		appendLabels(html, "Disease", disease);
		html.append(new HyperLink("prefuse://" + key, "Annotation graph")).append(" | ");
		if (hasMetadata()) {
			html.append(new HyperLink("metadata://" + file, "Metadata")).append(" | ");
		}
		html.append(new HyperLink("explain://" + key, "Explanation")).append("</div>");
		return html.toString();
	}

	/**
	 * The image (type 0) linked to its anatomy (1), disease (2) and characteristic (3) concepts;
	 * anatomy and disease nodes can be expanded (status 1).
	 */
	@Override
	public Graph getPrefuseGraph() {
		Graph g = new Graph();
		g.addColumn("name", String.class);
		g.addColumn("uri", String.class);
		g.addColumn("type", int.class);
		g.addColumn("status", int.class);
		// Every concept node gets exactly one edge from this root, so the graph is a star centred
		// on the image.
		Node root = addNode(g, fileName(), fileUri.toString(), 0, 0);
		for (String uri : anatomy) {
			g.addEdge(root, addNode(g, label(uri), uri, 1, 1));
		}
		for (String uri : disease) {
			g.addEdge(root, addNode(g, label(uri), uri, 2, 1));
		}
		for (String uri : characteristic) {
			g.addEdge(root, addNode(g, label(uri), uri, 3, 0));
		}
		return g;
	}

	private static Node addNode(Graph g, String name, String uri, int type, int status) {
		Node n = g.addNode();
		n.setString("name", name);
		n.setString("uri", uri);
		n.setInt("type", type);
		n.setInt("status", status);
		return n;
	}

	@Override
	public String toString() {
		// Returning the HTML here means any component that shows results through toString shows
		// this snippet and triggers the metadata lookup.
		return getHTML();
	}
}
