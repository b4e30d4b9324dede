package dfki.km.medico.retrieval;

import java.util.HashMap;

/**
 * Builds the union of both rating maps. Keys rated by both retrievals take the larger rating, and
 * all other keys keep their own rating.
 */
public class OrComposer extends RetrievalComposer
{
	public OrComposer()
	{
		super();
	}
	public OrComposer(final SemanticRetrieval sem, final SIFTRetrieval sift)
	{
		super(sem, sift);
	}
	@Override
	public boolean specificRetrieval()
	{
		ratings.clear();
		final HashMap<String,Float> semRatings = semanticRetrieval.getRatings();
		final HashMap<String,Float> siftRatings = new HashMap<String, Float>(siftRetrieval.getRatings());
		Float value;
		for(final String key : semRatings.keySet())
		{
			value = siftRatings.get(key);
			if(value != null)
			{
				// Removing matched keys means the second loop sees only SIFT-only keys. They are
				// removed from a copy, so the SIFT retrieval's own rating map is kept.
				siftRatings.remove(key);
				//TAKE MAX AS COMBINED (SEMANTIC OR SIFT) VALUE
				value = Math.max(value.floatValue(), semRatings.get(key).floatValue());
				ratings.put(key, value);
			}
			else
			{
				value = semRatings.get(key);
				getRatings().put(key, value);
			}
			super.computeMax(value);
			setSum(getSum() + value.floatValue());
		}
		for(final String key : siftRatings.keySet())
		{
			value = siftRatings.get(key);
			getRatings().put(key, value);
			super.computeMax(value);
			setSum(getSum() + value.floatValue());
		}
		return true;
	}
}
