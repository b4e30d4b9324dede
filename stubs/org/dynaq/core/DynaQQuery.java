/* Stand-in for the DynaQ search library (not served by any registry): a Lucene query to run on a plugin's index. */
package org.dynaq.core;

import org.apache.lucene.search.Filter;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.dynaq.index.LuceneServicePlugin;

public class DynaQQuery {

	final Query query;
	final Filter filter;
	final Sort sort;

	/**
	 * @param queryString the query text, if it came from one (may be null)
	 * @param boost boost of the whole query
	 * @param filter may be null
	 * @param sort null sorts by score
	 */
	public DynaQQuery(String queryString, Query query, float boost, Filter filter, Sort sort,
			LuceneServicePlugin lsp) {
		this.query = query;
		this.filter = filter;
		this.sort = sort;
		query.setBoost(boost);
	}
}
