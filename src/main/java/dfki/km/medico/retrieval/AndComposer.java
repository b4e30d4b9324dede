/*
 * Combines a semantic and a SIFT rating map so that only documents rated by both are kept, each
 * with the lower of its two ratings, while tracking the running max and sum.
 */
package dfki.km.medico.retrieval;

import java.util.HashMap;

public class AndComposer extends RetrievalComposer
{
	public AndComposer()
	{
		super();
	}
	
	public AndComposer(SemanticRetrieval sem, SIFTRetrieval sift)
	{
		super(sem, sift);
	}
	@Override
	public boolean specificRetrieval() 
	{
		getRatings().clear();
		HashMap<String,Float> semRatings = semanticRetrieval.getRatings();
		HashMap<String,Float> siftRatings = siftRetrieval.getRatings();
		Float value;
		for(String key : semRatings.keySet())
		{
			value = siftRatings.get(key);
			// Documents missing from the SIFT map are dropped, so an empty SIFT result leaves no
			// combined ratings.
			if(value != null)
			{
				//TAKE MIN AS COMBINED (SEMANTIC AND/AND SIFT) VALUE
				value = Math.min(value.floatValue(), semRatings.get(key).floatValue());
				getRatings().put(key, value);
				computeMax(value);
				setSum(getSum() + value.floatValue());
			}
		}
		return true;
	}
}
