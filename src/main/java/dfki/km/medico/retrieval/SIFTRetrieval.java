/*
 * Rates indexed documents by how many SIFT feature points of a query image region they match.
 * specificRetrieval computes the region's feature points and queries the Lucene index once per
 * point. It sums the hit scores for each associated document, then scales each sum by the fraction
 * of that document's stored points that were hit. The results then pass through the base class's
 * normalise-and-sort step. retrieve(Component) first clears the previous state and rejects images
 * outside the default image directory, while plain retrieve skips both the check and the reset.
 */
package dfki.km.medico.retrieval;

import de.dfki.inquisition.lucene.IndexAccessor;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.exceptions.SemanticQueryException;
import dfki.km.medico.demo.common.config.Setup;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.dynaq.config.AttributeConfig;
import org.dynaq.core.DynaQQuery;
import org.dynaq.core.DynaQResultList;
import org.dynaq.index.LuceneServicePlugin;
import org.dynaq.index.images.ImageFeatureCalculator;
import org.dynaq.search.image.ImageObjectDynaQDocument;

public class SIFTRetrieval extends Retrieval<List<Map.Entry<String,Float>>>
{
	private static final Logger logger = Logger.getLogger(SIFTRetrieval.class.getSimpleName());
	 
	private String fileUrl;
	/**
	 * Caps how many hits per feature point are counted. By default every returned hit is counted.
	 */
	private int maxresults 				= Integer.MAX_VALUE;
	private final Rectangle region;

	public SIFTRetrieval(final String fileUrl, final Rectangle region)
	{
		// fileUrl should parse as a URL. A malformed one is only logged, and url stays null, so the
		// conversion below is skipped.
		URL url = null;
		try {
			url = new URL(fileUrl);
		} catch (final MalformedURLException e) {
			logger.error("", e);
		}
		this.fileUrl = fileUrl;
		try {
			// Normalises the URL to its URI string form. If fileUrl is no URL or the conversion
			// fails, the raw string is kept.
			if (url != null)
				this.fileUrl = url.toURI().toString();
		} catch (final URISyntaxException e) {
			logger.error("", e);
		}
		this.region = region;
		// Starts with an empty result list, so getResults works before any retrieval has run.
		results = new ArrayList<Map.Entry<String,Float>>();
	}
	
public SIFTRetrieval(final String fileUrl, final Rectangle region, final int maxresults)
	{
		this(fileUrl,region);
		this.maxresults = maxresults;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj)
	{
		// Equality uses only the file URL, the result cap and the region. Ratings and results are
		// ignored, so two runs with different outcomes compare equal.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final SIFTRetrieval other = (SIFTRetrieval) obj;
		if (fileUrl == null)
		{
			if (other.fileUrl != null)
				return false;
		}
		else if (!fileUrl.equals(other.fileUrl))
			return false;
		if (maxresults != other.maxresults)
			return false;
		if (region == null)
		{
			if (other.region != null)
				return false;
		}
		else if (!region.equals(other.region))
			return false;
		return true;
	}
	
	public String getFileUrl()
	{
		return fileUrl;
	}

	public int getMaxresults()
	{
		return maxresults;
	}

	public Rectangle getRegion()
	{
		return region;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Mixes the same three fields as equals, so equal queries get equal hash codes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fileUrl == null) ? 0 : fileUrl.hashCode());
		result = prime * result + maxresults;
		result = prime * result + ((region == null) ? 0 : region.hashCode());
		return result;
	}

	@Override
	public boolean retrieve() throws SemanticQueryException,
			ClassNotFoundException, ParseException
	{
		// Runs the shared pipeline directly, without the directory check or the state reset done
		// by retrieve(Component).
		return super.retrieve();
	}
	
	public boolean retrieve(final Component comp) throws SemanticQueryException,
			ClassNotFoundException, ParseException
	{
		// The earlier outcome is cleared here because specificRetrieval only adds to ratings and
		// sum.
		results.clear();
		ratings.clear();
		max = 0;
		sum = 0;
		final File defaultImageDirectory = new File(Config.getInstance().getProperty("defaultImageDirectory"));
		// This is a substring test against the directory's URI form, so fileUrl must be a file URI
		// under that directory. Returning false leaves ratings and results empty.
		if( !fileUrl.contains(defaultImageDirectory.toURI().toASCIIString()) )
		{
			if(comp == null)
			{
				System.out.println("Index does not contain the DICOM Image \nPlease copy it to the Default Index Location and index it again \nRead the application properties for more information.");
			}
			else
			{
				JOptionPane.showMessageDialog(comp, "Index does not contain the DICOM Image \nPlease copy it to the Default Index Location and index it again \nRead the application properties for more information.");
			}
			return false;
		}
		return super.retrieve();
	}


	@SuppressWarnings("unchecked")
	@Override
	public boolean specificRetrieval()
	{
		final LuceneServicePlugin lsp = Setup.getInstance().getLuceneServicePlugin();
		// If the index cannot be opened, the error is logged and reader stays null. Any later use
		// of it throws, and the generic catch below turns that into false.
		IndexReader reader = null;
		try {
			reader = IndexAccessor.getIndexReader(lsp.getDefaultIndexPath());
		} catch (final CorruptIndexException e1) {
			logger.error("Lucene index is broken", e1);
		} catch (final IOException e1) {
			logger.error("Could not read lucene index", e1);
		}
		
		// Maps each associated document URI to the set of index documents (matched feature points)
		// that hit it. Because it is a set, a stored point hit by several query points counts
		// once.
		final HashMap<String,Set<Integer>> matchDB = new HashMap<String, Set<Integer>>();

		
		Set<String> featurePoints;
		ImageObjectDynaQDocument iodd;

		try {
			iodd = new ImageObjectDynaQDocument(fileUrl,region);
			featurePoints = ImageFeatureCalculator.getInstance().getFeaturePoints(iodd);
			
			Document luceneDoc;
			
			for(final String featurePoint : featurePoints) {
				final BooleanQuery fpQuery = new BooleanQuery();
				// Each feature point string is split on spaces into terms. All clauses are SHOULD,
				// so a stored point is found when it shares at least one term.
				for(final String term : featurePoint.split(" ")) {
					fpQuery.add(
							new TermQuery(new Term(
									"urn:dynaq:siftFeaturePoint",
									term
								)),
							BooleanClause.Occur.SHOULD);
				}

				final DynaQQuery query =
					new DynaQQuery(
						(String)null,
						fpQuery,
						1.0f,
						null,
						null,
						lsp);

				final DynaQResultList result = new DynaQResultList(
						query, lsp);

				final TopDocs topDocs =
					result.getLuceneTopDocsObject();
					
				for(int i = 0; (i < maxresults) && (i < topDocs.scoreDocs.length); i++) {
					final Document matchingFeaturePoint = reader.document(
							topDocs.scoreDocs[i].doc
						);
					final String documentUri = matchingFeaturePoint.get("urn:dynaq:associatedDocument");
					if(!matchDB.containsKey(documentUri)) {
						matchDB.put(
								documentUri,
								new HashSet<Integer>());
					}
					matchDB.get(documentUri).add(topDocs.scoreDocs[i].doc);
					// Hit scores add up per document across all query points: for example, hits of
					// 0.4 and 0.3 give 0.7.
					if(!getRatings().containsKey(documentUri))
					{
						getRatings().put(documentUri, topDocs.scoreDocs[i].score);
					}
					else
					{
						getRatings().put(documentUri, ratings.get(documentUri) + topDocs.scoreDocs[i].score);
					}
				}
			}
			float newScore;
			for(final String documentUri : getRatings().keySet())
			{
				newScore = getRatings().get(documentUri);
				// Finds the document's own index entry by its source URI, reading only the first
				// posting.
				final TermDocs tdocs = reader.termDocs(new Term(AttributeConfig.IndexAttributes.SOURCE_URI, documentUri));

				tdocs.next();
				luceneDoc = reader.document(tdocs.doc());
				// Scales the summed score by matched points over the document's stored point
				// count: 0.7 with 3 distinct matched points out of 30 gives 0.07. Sum and max are
				// updated only after scaling, so the normalisation in retrieve uses the final
				// scores.
				newScore *= matchDB.get(documentUri).size()/Float.parseFloat(luceneDoc.get("urn:dynaq:siftFeaturePointCount"));
				getRatings().put(documentUri, newScore);
				setSum(getSum() + newScore);
				super.computeMax(newScore);
			}
		} 
		catch (final Exception e) 
		{
			// Any failure in feature extraction or search is logged and reported as false. Ratings
			// gathered before the failure stay in the map and are still normalised by retrieve.
			logger.warn(e.getMessage());
			return false;
		}
		
		if(ratings == null || ratings.size() == 0)
			return false;
		return true;
	}

	/**
	 * The factories build a retrieval and run it at once, and the Component forms add the
	 * directory check and dialog. The object is returned whether or not retrieval succeeded.
	 */
	public static SIFTRetrieval siftRetrieve(final String fileUrl, final Rectangle region)
			throws SemanticQueryException, ClassNotFoundException,
			ParseException
	{
		final SIFTRetrieval siftRetrieval = new SIFTRetrieval(fileUrl,region);
		siftRetrieval.retrieve();
		return siftRetrieval;
	}
	public static SIFTRetrieval siftRetrieve(final String fileUrl, final Rectangle region,final Component comp)
	throws SemanticQueryException, ClassNotFoundException,
	ParseException
	{
		final SIFTRetrieval siftRetrieval = new SIFTRetrieval(fileUrl,region);
		siftRetrieval.retrieve(comp);
		return siftRetrieval;
	}
	
	public static SIFTRetrieval siftRetrieve(final String fileUrl, final Rectangle region, final int maxresults)
			throws SemanticQueryException, ClassNotFoundException,
			ParseException
	{
		final SIFTRetrieval siftRetrieval = new SIFTRetrieval(fileUrl,region, maxresults);
		siftRetrieval.retrieve();
		return siftRetrieval;
	}
	
	public static SIFTRetrieval siftRetrieve(final String fileUrl, final Rectangle region, final int maxresults, final Component comp)
	throws SemanticQueryException, ClassNotFoundException,
	ParseException
	{
		final SIFTRetrieval siftRetrieval = new SIFTRetrieval(fileUrl,region, maxresults);
		siftRetrieval.retrieve(comp);
		return siftRetrieval;
	}
}
