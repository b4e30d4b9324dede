/* Stand-in for the DynaQ search library (not served by any registry): holds the default Lucene index directory. */
package org.dynaq.index;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

public class LuceneServicePlugin {

	private final String defaultIndexPath;

	public LuceneServicePlugin(String defaultIndexPath) {
		this.defaultIndexPath = defaultIndexPath;
	}

	public String getDefaultIndexPath() {
		return defaultIndexPath;
	}

	/** Opens a writer on the default index; create=true starts an empty one. */
	IndexWriter openWriter(boolean create) throws IOException {
		Directory dir = FSDirectory.open(new File(defaultIndexPath));
		return new IndexWriter(dir, new WhitespaceAnalyzer(), create || !IndexReader.indexExists(dir),
				IndexWriter.MaxFieldLength.UNLIMITED);
	}

	/**
	 * Empties the default index.
	 * 
	 * @return false if there was no index to empty
	 */
	public boolean resetDefaultIndex() throws IOException {
		Directory dir = FSDirectory.open(new File(defaultIndexPath));
		boolean existed = IndexReader.indexExists(dir);
		dir.close();
		if (existed) {
			openWriter(true).close();
		}
		return existed;
	}
}
