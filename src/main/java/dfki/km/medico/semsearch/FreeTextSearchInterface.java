package dfki.km.medico.semsearch;

/**
 * Contract between a search UI and the listeners that run its query.
 */
public interface FreeTextSearchInterface {

	float getCertaintySliderValue();

	String getQuery();

	boolean isQueryExpansionSelected();

	void updateQueryResultTable(QueryResultList queryResultList);
}
