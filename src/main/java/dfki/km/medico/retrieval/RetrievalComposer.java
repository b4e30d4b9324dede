/*
 * Base for retrievals that merge a semantic and a SIFT retrieval into one rating list. Subclasses
 * read both through the protected fields in specificRetrieval, so both must be set, by the
 * constructor or the setters, before retrieve is called.
 */
package dfki.km.medico.retrieval;

import java.util.List;
import java.util.Map;

public abstract class RetrievalComposer extends Retrieval<List<Map.Entry<String,Float>>>
{
	protected SemanticRetrieval semanticRetrieval;
	protected SIFTRetrieval siftRetrieval;
	
	public RetrievalComposer()
	{
		super();
	}
	
	public RetrievalComposer(final SemanticRetrieval semanticRetrieval, final SIFTRetrieval siftRetrieval)
	{
		super();
		this.semanticRetrieval = semanticRetrieval;
		this.siftRetrieval = siftRetrieval;
	}
	
	public void setSemanticRetrieval(final SemanticRetrieval semanticRetrieval) {
		this.semanticRetrieval = semanticRetrieval;
	}

	public SemanticRetrieval getSemanticRetrieval()
	{
		return semanticRetrieval;
	}
	
	public SIFTRetrieval getSiftRetrieval()
	{
		return siftRetrieval;
	}

	public void setSIFTRetrieval(final SIFTRetrieval siftRetrieval) 
	{
		this.siftRetrieval = siftRetrieval;
	}
	
}
