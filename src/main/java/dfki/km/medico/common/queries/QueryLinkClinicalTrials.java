/*
 * ClinicalTrials.gov base URL; QueryLink appends the encoded keyword query to it.
 */
package dfki.km.medico.common.queries;

/**
 * Search link for ClinicalTrials.gov.
 */
public class QueryLinkClinicalTrials extends QueryLink {

	@Override
	protected String getBaseUrl() {
		return "https://clinicaltrials.gov/search?term=";
	}
}
