package dfki.km.medico.semsearch;

import dfki.km.medico.tsa.generated.unified.Image;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.ontoware.rdf2go.model.QueryRow;
import org.ontoware.rdf2go.model.Sparqlable;
import org.ontoware.rdf2go.model.node.Node;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * The annotated regions of a store, read with one SPARQL query: each region's image (the subject
 * of mano:hasComponent, or the region itself when it has none), confidence and concepts.
 */
public class AnnotatedImages {

	public static final int ANATOMY = 0, DISEASE = 1, CHARACTERISTIC = 2;

	private static final String[] PROPERTIES = { ImageAnnotation.ANATOMICALANNOTATION.toString(),
			ImageAnnotation.DISEASEANNOTATION.toString(), ImageAnnotation.MODIFIER.toString() };

	private static class Region {
		String image;
		float confidence = 1f;
		final List<Set<String>> concepts = new ArrayList<Set<String>>();
	}

	private final Map<String, Region> regions = new LinkedHashMap<String, Region>();

	public AnnotatedImages(Sparqlable store) {
		String query = "SELECT ?img ?r ?p ?c ?conf WHERE { ?r ?p ?c . FILTER (?p = "
				+ new URIImpl(PROPERTIES[0]).toSPARQL() + " || ?p = " + new URIImpl(PROPERTIES[1]).toSPARQL()
				+ " || ?p = " + new URIImpl(PROPERTIES[2]).toSPARQL() + ") OPTIONAL { ?img "
				+ Image.HASCOMPONENT.toSPARQL() + " ?r } OPTIONAL { ?r "
				+ ImageAnnotation.CONFIDENCE.toSPARQL() + " ?conf } }";
		for (QueryRow row : store.sparqlSelect(query)) {
			String r = row.getValue("r").toString();
			Region region = regions.get(r);
			if (region == null) {
				region = new Region();
				for (int i = 0; i < 3; i++) {
					region.concepts.add(new LinkedHashSet<String>());
				}
				regions.put(r, region);
			}
			Node img = row.getValue("img");
			region.image = img == null ? r : img.toString();
			Node conf = row.getValue("conf");
			if (conf != null) {
				try {
					region.confidence = Float.parseFloat(conf.asLiteral().getValue());
				} catch (NumberFormatException e) {
					region.confidence = 0f;
				}
			}
			int type = java.util.Arrays.asList(PROPERTIES).indexOf(row.getValue("p").toString());
			region.concepts.get(type).add(row.getValue("c").toString());
		}
	}

	/**
	 * Images with a region of at least the confidence that carries one of the concepts of the
	 * given kind, each with the lowest rank of the concepts found.
	 */
	public Map<String, Integer> match(int kind, Map<String, Integer> conceptRanks, float minConfidence) {
		Map<String, Integer> images = new HashMap<String, Integer>();
		for (Region region : regions.values()) {
			if (region.confidence >= minConfidence) {
				for (String concept : region.concepts.get(kind)) {
					Integer rank = conceptRanks.get(concept);
					Integer old = images.get(region.image);
					if (rank != null && (old == null || rank < old)) {
						images.put(region.image, rank);
					}
				}
			}
		}
		return images;
	}

	/** All concepts of the given kind on the image's regions. */
	public List<String> concepts(String image, int kind) {
		Set<String> all = new LinkedHashSet<String>();
		for (Region region : regions.values()) {
			if (image.equals(region.image)) {
				all.addAll(region.concepts.get(kind));
			}
		}
		return new ArrayList<String>(all);
	}

	/** Images with a region of at least the confidence. */
	public Set<String> images(float minConfidence) {
		Set<String> images = new HashSet<String>();
		for (Region region : regions.values()) {
			if (region.confidence >= minConfidence) {
				images.add(region.image);
			}
		}
		return images;
	}

	/** Images in both maps, ranks added (a is changed and returned). */
	public static Map<String, Integer> and(Map<String, Integer> a, Map<String, Integer> b) {
		a.keySet().retainAll(b.keySet());
		for (Map.Entry<String, Integer> e : a.entrySet()) {
			e.setValue(e.getValue() + b.get(e.getKey()));
		}
		return a;
	}

	/** Results for the images, best (lowest) rank first. */
	public QueryResultList toResults(Map<String, Integer> imageRanks) {
		QueryResultList results = new QueryResultList();
		for (Map.Entry<String, Integer> e : new TreeMap<String, Integer>(imageRanks).entrySet()) {
			String image = e.getKey();
			results.add(new ImageQueryResult(e.getValue(), new URIImpl(image, false), concepts(image,
					ANATOMY), concepts(image, DISEASE), concepts(image, CHARACTERISTIC)));
		}
		results.sort();
		return results;
	}
}
