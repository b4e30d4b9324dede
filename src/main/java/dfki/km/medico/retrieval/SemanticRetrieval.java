package dfki.km.medico.retrieval;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.exceptions.SemanticQueryException;
import dfki.km.medico.common.sayt.SAYTListML;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.search.FreeTextSearchPanel;
import dfki.km.medico.demo.gui.search.SearchFormPanel;
import dfki.km.medico.demo.triplestore.TripleStoreConnectionTester;
import dfki.km.medico.semsearch.CompoundSearch;
import dfki.km.medico.semsearch.DistanceLimitedSearch;
import dfki.km.medico.semsearch.QueryResult;
import dfki.km.medico.semsearch.QueryResultList;
import dfki.km.medico.semsearch.RankedSubclass;
import dfki.km.medico.semsearch.RankedSubclassList;
import dfki.km.medico.sparql.SparqlQueryDispatcher;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;

/**
 * Runs either a free-text SPARQL query or a form-based compound search, then turns the rank of
 * each result into a rating between 0 and 1 keyed by file URI.
 */
public class SemanticRetrieval extends Retrieval<QueryResultList> {

	private static final Logger logger = Logger
			.getLogger(SemanticRetrieval.class.getSimpleName());

	private final Logger profileLogger = Logger.getLogger("medico.profile");

	private String characteristic;
	private String anatomy;
	private final boolean queryExpansion;
	private String disease;
	private final float confidence;
	private String query;

	private final boolean isFreeText;

	final SAYTListML saytRadlex = UriResolver.getInstance().getSaytList("fma");
	final SAYTListML saytDisease = UriResolver.getInstance().getSaytList(
			"disease");
	final SAYTListML saytCharacteristic = UriResolver.getInstance().getSaytList(
			"observation");

	/**
	 * Free-text form: characteristic, anatomy and disease stay null, so isFreeText must keep
	 * specificRetrieval away from semanticRetrieve.
	 */
	public SemanticRetrieval(String query, boolean queryExpansion,
			float confidence) {
		super();
		results = new ArrayList<>();
		this.query = query;
		this.queryExpansion = queryExpansion;
		this.confidence = confidence;
		this.isFreeText = true;

	}

	/**
	 * This constructor takes the values from the search form in the gui and
	 * stores it as a local variable for later retrieval calls.
	 * 
	 * @param characteristic
	 *            The characteristic of the region of interest.
	 * @param anatomy
	 *            The anatomical location of the region of interest.
	 * @param queryExpansion
	 *            Whether the user wishes query expansion in her query.
	 * @param icdDescription
	 *            An optional icd description of the region of interest.
	 */
	public SemanticRetrieval(String characteristic, String anatomy,
			boolean queryExpansion, String icdDescription, float confidence) {
		super();
		results = new ArrayList<>();
		this.characteristic = characteristic;
		this.anatomy = anatomy;
		this.queryExpansion = queryExpansion;
		this.disease = icdDescription;
		this.confidence = confidence;
		this.isFreeText = false;

	}

	/**
	 * Stores ratings derived from the result ranks for later processing after
	 * a semantic retrieval call.
	 */
	private void computeRatings() {
		Iterator<QueryResult> it = super.getRealResults().getList().iterator();
		QueryResult res = null;
		while (it.hasNext()) {
			res = it.next();
			this.setSum(getSum() + res.getRank());
			computeMax((float) res.getRank());
		}

		it = getRealResults().getList().iterator();
		this.setMax(getMax() + 1);
		while (it.hasNext()) {
			res = it.next();
			getRatings().put(res.getFileUri().toString(),
					new Float(getMax() - res.getRank()));
		}
	}

	/**
	 * The connection returned by the lookup is not kept; the call is made only for its side
	 * effects before the connection test.
	 */
	private void connectToTripleStore() {
		TripleStoreConnectionManager.getInstance().getConnectionByName(
				"AllOntologies");
		TripleStoreConnectionTester.test();
	}

	/**
	 * This always returns true; failures surface only as the declared exceptions.
	 */
	private boolean freeTextRetrieve() throws ClassNotFoundException,
			SemanticQueryException, ParseException {
		SparqlQueryDispatcher sqd = new SparqlQueryDispatcher();
		sqd.setUseQueryExpansion(queryExpansion);
		logger.debug("Query Expansion: " + queryExpansion);
		sqd.setConfidence(confidence);
		logger.debug("Confidence: " + confidence);
		realResults = new QueryResultList();
		realResults = sqd.executeQuery(query);
		return true;
	}

	/**
	 * The order matters: specificRetrieval fills realResults, computeRatings reads them, and the
	 * division by max scales ratings into (0, 1]. For example 6/6 = 1 and 1/6 is about 0.17.
	 */
	@Override
	public boolean retrieve() throws SemanticQueryException,
			ClassNotFoundException, ParseException {
		boolean bool = specificRetrieval();
		// A rejected form search has no results to rate.
		if (!bool)
			return false;
		computeRatings();
		for (String key : getRatings().keySet()) {
			getRatings()
					.put(key, getRatings().get(key) / (float) getMax()); // TODO
																			// How
																			// to
																			// handle
																			// an
																			// empty
																			// dataset
		}
		this.setResults(sortRatings());

		return bool;
	}

	/**
	 * @return A ranked hierarchical set of anatomical concepts or null if no
	 *         anatomy is set for this retrieval.
	 */
	private RankedSubclassList retrieveAnatomicalSearchConcepts() {
		RankedSubclassList rankedAnatomySubclasses = null;
		/*
		 * Retrieves anatomies if anatomy is selected, otherwise they are set to
		 * null
		 */
		if (!anatomy.equals("")) {
			if (queryExpansion) {

				this.connectToTripleStore();
				DistanceLimitedSearch anatomySubclasses;
				// The null check must come first, because contains on a missing property would
				// throw. RadLex is used only when the configured set names it; otherwise FMA is
				// used.
				if (Config.getInstance().getProperty("annotationOntologiesSet") != null
						&& Config.getInstance()
								.getProperty("annotationOntologiesSet")
								.contains("radlex")) {
					anatomySubclasses = new DistanceLimitedSearch(
							"src/main/resources/config/SemSearchConf/RadLex.properties");
				} else {
					anatomySubclasses = new DistanceLimitedSearch(
							"src/main/resources/config/SemSearchConf/FMA.properties");
				}
				long start = System.currentTimeMillis();
				rankedAnatomySubclasses = anatomySubclasses
						.getMSubclasses(UriResolver.getInstance()
								.getUriForLabel(anatomy), Setup.getInstance()
								.getSemanticSearchDepth());
				profileLogger
						.info(System.currentTimeMillis()
								- start
								+ " for retrieval of anatomical subclasses");
				/* Add the default (highly ranked concept) */
				rankedAnatomySubclasses.add(new RankedSubclass(0, UriResolver
						.getInstance().getUriForLabel(anatomy)));
			} else {
				rankedAnatomySubclasses = new RankedSubclassList();
				rankedAnatomySubclasses.add(new RankedSubclass(0, UriResolver
						.getInstance().getUriForLabel(anatomy)));
			}
		}

		return rankedAnatomySubclasses;
	}

	/**
	 * @return A ranked hierarchical set of disease concepts or null if no
	 *         disease is set for this retrieval.
	 */
	private RankedSubclassList retrieveDiseaseSearchConcepts() {
		RankedSubclassList rankedIcdSubclasses = null;
		/*
		 * Retrieves disease nodes if disease is selected, otherwise they are
		 * set to null
		 */
		if (!disease.equals("")) {
			if (queryExpansion) {

				this.connectToTripleStore();
				DistanceLimitedSearch icdSubclasses = new DistanceLimitedSearch(
						"src/main/resources/config/SemSearchConf/ICD.properties");
				long start = System.currentTimeMillis();
				rankedIcdSubclasses = icdSubclasses.getMSubclasses(
						UriResolver.getInstance().getUriForLabel(disease),
						Setup.getInstance().getSemanticSearchDepth());
				profileLogger
						.info(System.currentTimeMillis() - start
								+ " for retrieval of disease subclasses");
				/* Add the default (highly ranked concept) */
				rankedIcdSubclasses.add(new RankedSubclass(0, UriResolver
						.getInstance().getUriForLabel(disease)));
			} else {
				// Without query expansion only the selected concept is used,
				// it is just a list that will be ranked with the same values
				rankedIcdSubclasses = new RankedSubclassList();
				rankedIcdSubclasses.add(new RankedSubclass(0, UriResolver
						.getInstance().getUriForLabel(disease)));
			}
		}
		return rankedIcdSubclasses;
	}

	/**
	 * Anatomy or disease must be non-empty; a characteristic alone is rejected with a dialog and
	 * false, and realResults is left as it was. An empty characteristic means no characteristic
	 * annotation is set.
	 */
	private boolean semanticRetrieve() {
		logger.debug("depth=" + Setup.getInstance().getSemanticSearchDepth());
		if (!anatomy.equals("") || !disease.equals("")) {
			TripleStoreConnection tsc = TripleStoreConnectionManager
					.getInstance().getConnectionByName("ImageAnnotations");

			CompoundSearch compoundSearch = new CompoundSearch(tsc);
			compoundSearch.setEnableSemanticSearch(queryExpansion);

			compoundSearch
					.setAnatomySubclasses(retrieveAnatomicalSearchConcepts());

			compoundSearch.setIcdSubclasses(retrieveDiseaseSearchConcepts());

			compoundSearch.setCertaintyValue(confidence);

			if (!characteristic.equals(""))
				compoundSearch.setCharacteristicAnnotation(saytCharacteristic
						.getUri(characteristic));

			realResults = compoundSearch.search();
		} else {
			JOptionPane.showMessageDialog(null,
					"Please enter at least in one of the comboboxes a "
							+ "valid search term.");
			return false;
		}
		return true;
	}

	@Override
	public boolean specificRetrieval() throws SemanticQueryException,
			ClassNotFoundException, ParseException {
		if (isFreeText)
			return freeTextRetrieve();
		else
			return semanticRetrieve();
	}

	/**
	 * searchForms must be a SearchFormPanel or a FreeTextSearchPanel; for any other component smr
	 * is still null when retrieve is called.
	 */
	public static SemanticRetrieval semanticRetrieve(Component searchForms)
			throws SemanticQueryException, ClassNotFoundException,
			ParseException {
		SemanticRetrieval smr = null;
		if (searchForms instanceof SearchFormPanel) {
			SearchFormPanel search = (SearchFormPanel) searchForms;
			smr = new SemanticRetrieval(search.getCharacteristic(),
					search.getAnatomy(), search.getQueryExpansion(),
					search.getDisease(), search.getCertainty());
		} else if (searchForms instanceof FreeTextSearchPanel) {
			FreeTextSearchPanel search = (FreeTextSearchPanel) searchForms;
			smr = new SemanticRetrieval(search.getQuery(),
					search.isQueryExpansionSelected(),
					search.getCertaintySliderValue());
		}
		smr.retrieve();
		return smr;
	}
}
