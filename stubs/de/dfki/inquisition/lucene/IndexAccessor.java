/* Stand-in for the de.dfki.inquisition utility library (not served by any registry): shared Lucene 3 index readers. */
package de.dfki.inquisition.lucene;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.FSDirectory;

/**
 * Hands out one read-only IndexReader per index directory, so all callers asking for the same
 * index see the same document ids. A cached reader is replaced by a reopened one when the index
 * has changed on disk since it was opened.
 */
public class IndexAccessor
{
	private static final HashMap<String, IndexReader>	m_hsPath2Reader	= new HashMap<String, IndexReader>();

	public static synchronized IndexReader getIndexReader(String strIndexPath) throws IOException
	{
		String strKey = new File(strIndexPath).getCanonicalPath();
		IndexReader reader = m_hsPath2Reader.get(strKey);

		if (reader != null)
		{
			try
			{
				if (reader.isCurrent())
				{
					return reader;
				}
				IndexReader newReader = reader.reopen();
				if (newReader != reader)
				{
					reader.close();
				}
				reader = newReader;
			}
			catch (IOException e)
			{
				// the index was deleted or recreated: open it from scratch
				reader = null;
			}
		}

		if (reader == null)
		{
			reader = IndexReader.open(FSDirectory.open(new File(strKey)), true);
		}

		m_hsPath2Reader.put(strKey, reader);

		return reader;
	}
}
