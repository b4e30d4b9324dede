package dfki.km.medico.ontologyclosure;

import dfki.km.medico.common.sayt.SAYTListML;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.semsearch.DistanceLimitedSearch;
import dfki.km.medico.semsearch.RankedSubclass;
import dfki.km.medico.semsearch.RankedSubclassList;

/**
 * A label's concept (rank 0) from a SAYT list, plus its subclasses ranked by distance when
 * expansion is on (up to the configured search depth).
 */
abstract class Closure {

	static final String CONF = "src/main/resources/config/SemSearchConf/";

	private final boolean queryExpansion;
	private final String saytList;

	Closure(boolean queryExpansion, String saytList) {
		this.queryExpansion = queryExpansion;
		this.saytList = saytList;
	}

	/** The DistanceLimitedSearch configuration of this kind of concept. */
	abstract String configFile();

	/**
	 * The label's concept: from the list (exact, then ignoring case), then from any list; a URI
	 * stands for itself.
	 */
	static String getUri(SAYTListML list, String label) {
		String uri = list == null ? null : list.getUri(label);
		if (uri == null) {
			uri = UriResolver.getInstance().getUriForLabel(label);
		}
		return uri == null && label.startsWith("http://") ? label : uri;
	}

	/** An unknown label gives an empty list, which matches nothing. */
	public RankedSubclassList getRankedSubclasses(String label) {
		SAYTListML list = UriResolver.getInstance().getSaytList(saytList);
		String uri = getUri(list, label);
		RankedSubclassList result = new RankedSubclassList();
		if (uri != null) {
			if (queryExpansion) {
				result = new DistanceLimitedSearch(configFile()).getMSubclasses(uri, Setup.getInstance()
						.getSemanticSearchDepth());
			}
			result.add(new RankedSubclass(0, uri));
		}
		return result;
	}
}
