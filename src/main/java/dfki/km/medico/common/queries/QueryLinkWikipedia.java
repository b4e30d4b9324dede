package dfki.km.medico.common.queries;

/**
 * Search link for Wikipedia (English).
 */
public class QueryLinkWikipedia extends QueryLink {

	@Override
	protected String getBaseUrl() {
		return "https://en.wikipedia.org/w/index.php?fulltext=1&search=";
	}
}
