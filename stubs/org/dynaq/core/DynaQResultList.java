/* Stand-in for the DynaQ search library (not served by any registry): runs a DynaQQuery on the plugin's index. */
package org.dynaq.core;

import de.dfki.inquisition.lucene.IndexAccessor;

import java.io.IOException;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TopDocs;
import org.dynaq.index.LuceneServicePlugin;

public class DynaQResultList {

	private final TopDocs topDocs;

	/**
	 * Runs the query at once, with all hits, on the reader IndexAccessor hands out for the
	 * plugin's index, so the doc ids agree with that reader.
	 */
	public DynaQResultList(DynaQQuery query, LuceneServicePlugin lsp) throws IOException {
		IndexReader reader = IndexAccessor.getIndexReader(lsp.getDefaultIndexPath());
		IndexSearcher searcher = new IndexSearcher(reader);
		int n = Math.max(1, reader.maxDoc());
		topDocs = query.sort == null ? searcher.search(query.query, query.filter, n)
				: searcher.search(query.query, query.filter, n, query.sort);
	}

	public TopDocs getLuceneTopDocsObject() {
		return topDocs;
	}
}
