/*
 * Holds the scoring state shared by retrievals: a map from document URI to rating, a running sum
 * and max, and a sorted result list. retrieve calls the subclass's specificRetrieval, which fills
 * the ratings and updates max and sum. It then divides every rating by max, so the best rating
 * becomes 1, and sorts the entries by descending rating. threshResults then cuts that list at the
 * configured threshold.
 */
package dfki.km.medico.retrieval;

import dfki.km.medico.common.exceptions.SemanticQueryException;
import dfki.km.medico.demo.common.config.Setup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;

public abstract class Retrieval<T>
{
	protected T realResults;
	protected double sum, max;
	protected HashMap<String,Float> ratings = new HashMap<String, Float>();
	protected List<Map.Entry<String,Float>> results;
	
	private static final Logger logger = Logger.getLogger(Retrieval.class);
	
	protected Retrieval() 
	{
		 sum = 0;
		 max = 0;     
	}
	
	/**
	 * Raises max to val when val is larger. Subclasses call it for each rating they store, so the
	 * normalisation in retrieve uses the top rating.
	 */
	protected final double computeMax(final Float val)
	{
		max = Math.max(val.floatValue(), max);
		return max;
	}

	public final double getMax() 
	{
		return max;
	}

	public final HashMap<String,Float> getRatings() 
	{
		return ratings;
	}  
	
	public final T getRealResults()
	{
		return realResults;
	}
	
	public final List<Map.Entry<String,Float>> getResults()
	{
		return results;
	}
			
	public void setResults(final List<Map.Entry<String,Float>> results) {
		this.results = results;
	}

	/**
	 * Clamps only the upper bound: from 0 to 50 on a list of 20 yields all 20 entries. A negative
	 * from, or a from past the size, still throws.
	 */
	public final List<Map.Entry<String,Float>> getResults(final int from, int to) 
	{
		if(to > results.size())
			to = results.size();
		return results.subList(from, to);
	}

	public final double getSum() 
	{
		return sum;
	}
	
	public boolean retrieve() throws SemanticQueryException,
	ClassNotFoundException, ParseException 
	{
		final boolean bool = specificRetrieval();
		for(final String key : getRatings().keySet())
		{
			// Example: ratings 2.0 and 0.5 with max 2.0 become 1.0 and 0.25. If max stayed 0,
			// every rating becomes NaN or infinity.
			getRatings().put(key, getRatings().get(key)/(float)getMax());
		}
		setResults(sortRatings());
		return bool;
	}
	
	public void setRealResults(final T realResults) {
		this.realResults = realResults;
	}
	
	public void setMax(final double max) {
		this.max = max;
	}

	public void setSum(final double sum) {
		this.sum = sum;
	}

	public void setRatings(final HashMap<String, Float> ratings) {
		this.ratings = ratings;
	}
	
	protected final List<Map.Entry<String,Float>> sortRatings()
	{
		final List<Map.Entry<String,Float>> list = new ArrayList<Map.Entry<String,Float>>(this.getRatings().entrySet());
		
		Collections.sort(list, new Comparator<Map.Entry<String,Float>>()
		{
			@Override
			public int compare(final Map.Entry<String,Float> o1, final Map.Entry<String,Float> o2) 
			{
				// Higher values sort first, and equal values keep their order because
				// Collections.sort is stable.
				if(o2.getValue() > o1.getValue())
					return 1;
				else if (o1.getValue() > o2.getValue())
					return -1;
				return 0;
			}
		});
		
		return list;
	}

	public abstract boolean specificRetrieval() throws SemanticQueryException,
			ClassNotFoundException, ParseException;
	
	public void threshResults()
	{
		// If no entry falls below the threshold, position stays at the size and the whole list is
		// kept. The kept list is a subList view of the previous one.
		int position = getResults().size();
		// results are sorted descending, so cut at the first one below the threshold
		for(int i=0;i<results.size();i++)
			if(getResults().get(i).getValue() < Setup.getInstance().getResultThreshold())
			{
				position=i;
				break;
			}
		setResults(getResults().subList(0, position));
	}
}
