package dfki.km.medico.semsearch;

/**
 * An ontology class with its distance (rank) from the searched concept; 0 is the concept itself.
 */
public class RankedSubclass {

	private final int rank;
	private final String uri;

	public RankedSubclass(int rank, String uri) {
		this.rank = rank;
		this.uri = uri;
	}

	public int getRank() {
		return rank;
	}

	public String getUri() {
		return uri;
	}
}
