package dfki.km.medico.common.queries;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Builds the URL of a web search for a list of keywords. A strict search asks for every keyword
 * as an exact phrase; otherwise any keyword may match.
 */
public abstract class QueryLink {

	private boolean searchStrict = false;

	public void setSearchStrict(boolean searchStrict) {
		this.searchStrict = searchStrict;
	}

	/**
	 * @return the search URL, with the query URL-encoded
	 */
	public String getLink(List<String> keywords) {
		StringBuilder query = new StringBuilder();
		for (String keyword : keywords) {
			if (query.length() > 0) {
				query.append(searchStrict ? " AND " : " OR ");
			}
			query.append(searchStrict ? "\"" + keyword.replace("\"", "") + "\"" : keyword);
		}
		try {
			return getBaseUrl() + URLEncoder.encode(query.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the URL the encoded query is appended to
	 */
	protected abstract String getBaseUrl();
}
