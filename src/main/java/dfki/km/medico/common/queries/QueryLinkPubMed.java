/*
 * PubMed base URL; QueryLink appends the encoded query to it.
 */
package dfki.km.medico.common.queries;

/**
 * Search link for PubMed.
 */
public class QueryLinkPubMed extends QueryLink {

	@Override
	protected String getBaseUrl() {
		return "https://pubmed.ncbi.nlm.nih.gov/?term=";
	}
}
