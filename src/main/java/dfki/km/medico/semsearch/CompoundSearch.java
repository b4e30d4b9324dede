package dfki.km.medico.semsearch;

import dfki.km.medico.common.tsa.TripleStoreConnection;

import java.util.Map;

/**
 * Finds the images whose regions carry the given anatomy, disease and characteristic concepts (or
 * their ranked subclasses) at or above the certainty. Every concept kind that is set must match;
 * an image's rank is the sum of the ranks of its best matches.
 */
public class CompoundSearch {

	private final TripleStoreConnection tsc;
	private boolean semanticSearch = true;
	private float certainty = 0f;
	private final RankedSubclassList[] concepts = new RankedSubclassList[3];

	public CompoundSearch(TripleStoreConnection tsc) {
		this.tsc = tsc;
	}

	/** Without semantic search only the concepts themselves (rank 0) are searched. */
	public void setEnableSemanticSearch(boolean enable) {
		this.semanticSearch = enable;
	}

	public void setAnatomySubclasses(RankedSubclassList subclasses) {
		concepts[AnnotatedImages.ANATOMY] = subclasses;
	}

	public void setIcdSubclasses(RankedSubclassList subclasses) {
		concepts[AnnotatedImages.DISEASE] = subclasses;
	}

	public void setCharacteristicSubclasses(RankedSubclassList subclasses) {
		concepts[AnnotatedImages.CHARACTERISTIC] = subclasses;
	}

	public void setCharacteristicAnnotation(String uri) {
		RankedSubclassList list = new RankedSubclassList();
		list.add(new RankedSubclass(0, uri));
		setCharacteristicSubclasses(list);
	}

	public void setCertaintyValue(float certainty) {
		this.certainty = certainty;
	}

	public QueryResultList search() {
		AnnotatedImages store = new AnnotatedImages(tsc.getModelSet());
		Map<String, Integer> hits = null;
		for (int kind = 0; kind < 3; kind++) {
			if (concepts[kind] != null) {
				Map<String, Integer> found = store.match(kind, concepts[kind]
						.toRankMap(semanticSearch ? Integer.MAX_VALUE : 0), certainty);
				hits = hits == null ? found : AnnotatedImages.and(hits, found);
			}
		}
		return store.toResults(hits == null ? new java.util.HashMap<String, Integer>() : hits);
	}
}
