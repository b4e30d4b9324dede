/* Stand-in for the DynaQ search library (not served by any registry): builds the image feature index. */
package org.dynaq.index;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.dynaq.config.AttributeConfig;
import org.dynaq.index.images.ImageFeatureCalculator;
import org.dynaq.search.image.ImageObjectDynaQDocument;

/**
 * The index holds, for every image under the configured source directory, one document per
 * feature point (its terms, and the image URI in urn:dynaq:associatedDocument) and one document
 * for the image (its URI in SOURCE_URI, its number of feature points in
 * urn:dynaq:siftFeaturePointCount).
 */
public class Indexer {

	private static final Logger logger = Logger.getLogger(Indexer.class.getName());
	/** Properties file whose key "directory" names the image directory (Setup writes it). */
	private static final String SOURCES = "src/main/resources/dynaq/indexerSources.conf";
	private static final String IMAGE_SUFFIX = "(?i).*\\.(dcm|ima|png|jpe?g|gif)";

	/**
	 * @param append false starts an empty index
	 */
	public static void createIndex(LuceneServicePlugin lsp, boolean append, boolean optimize) throws IOException {
		IndexWriter writer = lsp.openWriter(!append);
		if (optimize) {
			writer.optimize();
		}
		writer.close();
	}

	/**
	 * Computes the feature points of every image under the source directory and indexes them.
	 * 
	 * @param append false first removes every document; true replaces only the images found
	 */
	public static void performPostProcessing(LuceneServicePlugin lsp, boolean append, boolean optimize)
			throws IOException {
		Properties sources = new Properties();
		InputStream in = new FileInputStream(SOURCES);
		try {
			sources.load(in);
		} finally {
			in.close();
		}
		String dir = sources.getProperty("directory");
		if (dir == null || !new File(dir).isDirectory()) {
			throw new IOException("No image directory in " + SOURCES + ": " + dir);
		}
		IndexWriter writer = lsp.openWriter(false);
		try {
			if (!append) {
				writer.deleteAll();
			}
			index(new File(dir), writer);
			if (optimize) {
				writer.optimize();
			}
		} finally {
			writer.close();
		}
	}

	private static void index(File dir, IndexWriter writer) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File f : files) {
			String name = f.getName();
			if (f.isDirectory()) {
				index(f, writer);
			} else if (name.matches(IMAGE_SUFFIX)
					// a thumbnail "x.png" of the file "x"
					&& !(name.toLowerCase().endsWith(".png") && new File(dir, name.substring(0, name.length() - 4)).isFile())) {
				String uri = f.getAbsoluteFile().toURI().toString();
				Set<String> points;
				try {
					points = ImageFeatureCalculator.getInstance().getFeaturePoints(new ImageObjectDynaQDocument(uri, null));
				} catch (Exception e) {
					logger.log(Level.WARNING, "Image not indexed: " + f, e);
					continue;
				}
				writer.deleteDocuments(new Term[] { new Term(AttributeConfig.IndexAttributes.SOURCE_URI, uri),
						new Term("urn:dynaq:associatedDocument", uri) });
				for (String point : points) {
					Document doc = new Document();
					doc.add(new Field("urn:dynaq:siftFeaturePoint", point, Field.Store.NO, Field.Index.ANALYZED));
					doc.add(new Field("urn:dynaq:associatedDocument", uri, Field.Store.YES, Field.Index.NOT_ANALYZED));
					writer.addDocument(doc);
				}
				Document doc = new Document();
				doc.add(new Field(AttributeConfig.IndexAttributes.SOURCE_URI, uri, Field.Store.YES, Field.Index.NOT_ANALYZED));
				doc.add(new Field("urn:dynaq:siftFeaturePointCount", String.valueOf(points.size()), Field.Store.YES,
						Field.Index.NO));
				writer.addDocument(doc);
				logger.fine(points.size() + " feature points: " + f);
			}
		}
	}
}
