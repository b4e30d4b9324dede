/*
 * Turns a Lucene-syntax query string into a map from image file URI to rank, and lets
 * AnnotatedImages build the result list from that map. executeQuery parses the string, opens the
 * ImageAnnotations connection, clears the metadata cache and calls evaluate, which walks the
 * parsed tree recursively. Terms go either to concept matching through the closures or to DICOM
 * metadata matching. Boolean queries combine their child maps by intersection, by union keeping
 * the lower rank, and by removal. The fields tsc, annotated and metadata are set again by each
 * executeQuery, and the helpers read them, so the helpers only work inside a call to executeQuery.
 */
package dfki.km.medico.sparql;

import dfki.km.medico.common.exceptions.SemanticQueryException;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.ontologyclosure.AnatomyClosure;
import dfki.km.medico.ontologyclosure.CharacteristicClosure;
import dfki.km.medico.ontologyclosure.DiseaseClosure;
import dfki.km.medico.semsearch.AnnotatedImages;
import dfki.km.medico.semsearch.QueryResultList;
import dfki.km.medico.semsearch.RankedSubclass;
import dfki.km.medico.semsearch.RankedSubclassList;
import dfki.km.medico.tsa.generated.unified.DicomImage;
import dfki.km.medico.tsa.generated.unified.Image;
import dfki.km.medico.tsa.generated.unified.Study;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.KeywordAnalyzer;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.util.Version;
import org.ontoware.rdf2go.model.QueryRow;
import org.ontoware.rdf2go.model.node.Literal;
import org.ontoware.rdf2go.model.node.Node;

/**
 * Answers a Lucene-syntax field query (e.g. anatomy:"heart" age:[20 TO 40]) from the
 * ImageAnnotations store. Concept fields (anatomy, anatomyWithIndex, disease, diseaseWithIndex,
 * property, characteristic, propValue:"key,value") match annotated regions at or above the
 * confidence, with subclasses when expansion is on; patient fields (name, age, date, gender,
 * modality, desc, patId, accessionId, smoking) match the DICOM metadata of the images. Terms are
 * joined by AND unless OR/NOT say otherwise.
 */
public class SparqlQueryDispatcher {

	private static final Logger logger = Logger.getLogger(SparqlQueryDispatcher.class.getSimpleName());

	/** Patient fields and the local names of the metadata properties they match. */
	private static final Map<String, List<String>> PATIENT_FIELDS = new HashMap<String, List<String>>();
	static {
		// The property names are lowercase because metadata() lowercases every local name before
		// storing it, so a mixed-case entry here would never match. The field keys, such as patId,
		// are compared exactly with the field that Lucene parsed.
		PATIENT_FIELDS.put("name", Arrays.asList("firstname", "surname", "patientname", "patientothernames"));
		PATIENT_FIELDS.put("age", Arrays.asList("age", "patientage"));
		PATIENT_FIELDS.put("date", Arrays.asList("studydate", "seriesdate"));
		PATIENT_FIELDS.put("gender", Arrays.asList("gender", "sex", "patientsex"));
		PATIENT_FIELDS.put("modality", Arrays.asList("modality"));
		PATIENT_FIELDS.put("desc", Arrays.asList("seriesdescription", "studydescription"));
		PATIENT_FIELDS.put("patId", Arrays.asList("patientid"));
		PATIENT_FIELDS.put("accessionId", Arrays.asList("accessionnumber"));
		PATIENT_FIELDS.put("smoking", Arrays.asList("smokingstatus"));
	}

	/**
	 * Passed to each closure that term creates. propValue ignores it and always expands.
	 */
	private boolean useQueryExpansion = false;
	/**
	 * Regions below this confidence are left out by annotated.match and annotated.images.
	 */
	private float confidence = 0f;
	private TripleStoreConnection tsc;
	private AnnotatedImages annotated;
	/** file URI -> (local property name -> values), read on first use of a patient field. */
	private Map<String, Map<String, Set<String>>> metadata;

	public void setUseQueryExpansion(boolean useQueryExpansion) {
		this.useQueryExpansion = useQueryExpansion;
	}

	public void setConfidence(float confidence) {
		this.confidence = confidence;
	}

	/**
	 * @throws ParseException on bad syntax
	 * @throws ClassNotFoundException when a concept term names no class
	 * @throws SemanticQueryException on an unknown field or an unsupported query form
	 */
	public QueryResultList executeQuery(String query) throws ParseException, ClassNotFoundException,
			SemanticQueryException {
		// The default field makes a bare term such as heart mean anatomy:heart. KeywordAnalyzer
		// keeps a whole value such as "left lung" as one term instead of splitting it.
		QueryParser parser = new QueryParser(Version.LUCENE_30, "anatomy", new KeywordAnalyzer());
		parser.setDefaultOperator(QueryParser.AND_OPERATOR);
		// Keeps the case of the range bounds, so [Smith TO Taylor] is passed to inRange as
		// written.
		parser.setLowercaseExpandedTerms(false);
		Query parsed = parser.parse(query);
		logger.debug("Query " + query + " parsed as " + parsed);
		// The connection and AnnotatedImages are fetched again for every query. metadata is reset
		// so that the new query rereads the store on first use.
		tsc = TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations");
		annotated = new AnnotatedImages(tsc.getModelSet());
		metadata = null;
		return annotated.toResults(evaluate(parsed));
	}

	private Map<String, Integer> evaluate(Query query) throws ClassNotFoundException,
			SemanticQueryException {
		if (query instanceof TermQuery) {
			return term(((TermQuery) query).getTerm().field(), ((TermQuery) query).getTerm().text());
		}
		// A range goes straight to patient with a null value, so a range over a concept field such
		// as anatomy ends in the unknown-field exception.
		if (query instanceof TermRangeQuery) {
			TermRangeQuery r = (TermRangeQuery) query;
			return patient(r.getField(), null, r.getLowerTerm(), r.getUpperTerm());
		}
		// Forms such as wildcard or prefix queries reach this point and are rejected.
		if (!(query instanceof BooleanQuery)) {
			throw new SemanticQueryException("Unsupported query part: " + query);
		}
		// null means that no clause of that kind has been seen yet, which differs from a clause
		// that matched nothing (an empty map).
		Map<String, Integer> must = null, should = null;
		Set<String> not = new HashSet<String>();
		for (BooleanClause clause : ((BooleanQuery) query).getClauses()) {
			Map<String, Integer> hits = evaluate(clause.getQuery());
			// Every MUST clause narrows the result through AnnotatedImages.and. SHOULD clauses are
			// unioned. MUST_NOT clauses only contribute file keys to remove.
			if (clause.getOccur() == BooleanClause.Occur.MUST) {
				must = must == null ? hits : AnnotatedImages.and(must, hits);
			} else if (clause.getOccur() == BooleanClause.Occur.SHOULD) {
				should = should == null ? hits : or(should, hits);
			} else {
				not.addAll(hits.keySet());
			}
		}
		// When any MUST clause exists, the SHOULD results are dropped. With only NOT clauses the
		// base is every image, so "NOT lung" gives all() minus the images that match lung.
		Map<String, Integer> result = must != null ? must : should != null ? should : all();
		// Removes the keys from the chosen map itself, which is one of the child maps.
		result.keySet().removeAll(not);
		return result;
	}

	/**
	 * Mutates and returns a, keeping the lower rank for a shared key. For example, a {f:2} and b
	 * {f:1, g:0} give {f:1, g:0}.
	 */
	private static Map<String, Integer> or(Map<String, Integer> a, Map<String, Integer> b) {
		for (Map.Entry<String, Integer> e : b.entrySet()) {
			Integer old = a.get(e.getKey());
			a.put(e.getKey(), old == null ? e.getValue() : Math.min(old, e.getValue()));
		}
		return a;
	}

	/** Every image of the store, for a query made of NOT clauses only. */
	private Map<String, Integer> all() {
		// Each file gets rank 0. The set is the union of the files that have metadata and the
		// images that annotated lists at the current confidence.
		Map<String, Integer> images = new HashMap<String, Integer>();
		for (String file : metadata().keySet()) {
			images.put(file, 0);
		}
		for (String image : annotated.images(confidence)) {
			images.put(image, 0);
		}
		return images;
	}

	private Map<String, Integer> term(String field, String value) throws ClassNotFoundException,
			SemanticQueryException {
		// The WithIndex variants are handled exactly like their plain fields.
		if (field.equals("anatomy") || field.equals("anatomyWithIndex")) {
			return concept(AnnotatedImages.ANATOMY, new AnatomyClosure(useQueryExpansion)
					.getRankedSubclasses(value), value);
		} else if (field.equals("disease") || field.equals("diseaseWithIndex")) {
			return concept(AnnotatedImages.DISEASE, new DiseaseClosure(useQueryExpansion)
					.getRankedSubclasses(value), value);
		} else if (field.equals("property") || field.equals("characteristic")) {
			return concept(AnnotatedImages.CHARACTERISTIC, new CharacteristicClosure(useQueryExpansion)
					.getRankedSubclasses(value), value);
		} else if (field.equals("propValue")) {
			// Splits at the first comma only. "margin,smooth" gives key "margin" and value
			// "smooth"; "a,b,c" gives key "a" and value "b,c".
			int comma = value.indexOf(',');
			if (comma < 0) {
				throw new SemanticQueryException("propValue needs \"key,value\": " + value);
			}
			return propValue(value.substring(0, comma).trim(), value.substring(comma + 1).trim());
		}
		// Every other field goes to patient, which throws for names missing from PATIENT_FIELDS.
		return patient(field, value, null, null);
	}

	private Map<String, Integer> concept(int kind, RankedSubclassList concepts, String label)
			throws ClassNotFoundException {
		if (concepts.getList().isEmpty()) {
			throw new ClassNotFoundException("No class for the keyword \"" + label + "\"");
		}
		// Integer.MAX_VALUE puts no cap on the depth, so every class the closure returned is kept
		// at its lowest rank.
		return annotated.match(kind, concepts.toRankMap(Integer.MAX_VALUE), confidence);
	}

	/**
	 * Regions with a characteristic labelled value that is the key's concept or one of its
	 * subclasses, e.g. "margin,smooth".
	 */
	private Map<String, Integer> propValue(String key, String value) throws ClassNotFoundException {
		// Expansion is forced on so that a value can be any subclass of the key.
		RankedSubclassList below = new CharacteristicClosure(true).getRankedSubclasses(key);
		RankedSubclassList matching = new RankedSubclassList();
		for (RankedSubclass s : below.getList()) {
			String label = UriResolver.getInstance().getLabelForUri(s.getUri());
			// The label is compared ignoring case, and the URI is compared exactly.
			if (value.equalsIgnoreCase(label) || value.equals(s.getUri())) {
				matching.add(s);
			}
		}
		if (below.getList().isEmpty()) {
			throw new ClassNotFoundException("No class for the keyword \"" + key + "\"");
		}
		// A known key with no matching value yields an empty map rather than an exception.
		return matching.getList().isEmpty() ? new HashMap<String, Integer>() : concept(
				AnnotatedImages.CHARACTERISTIC, matching, value);
	}

	/** A patient field equal to the value, or (value null) within [low TO high]. */
	private Map<String, Integer> patient(String field, String value, String low, String high)
			throws SemanticQueryException {
		List<String> names = PATIENT_FIELDS.get(field);
		if (names == null) {
			throw new SemanticQueryException("Unknown search field \"" + field + "\"");
		}
		Map<String, Integer> images = new HashMap<String, Integer>();
		// Scans every image. A single value of any of the mapped properties is enough to match.
		// Every hit gets rank 0, so patient fields never change the ranking.
		for (Map.Entry<String, Map<String, Set<String>>> image : metadata().entrySet()) {
			for (String name : names) {
				Set<String> values = image.getValue().get(name);
				for (String v : values == null ? new HashSet<String>() : values) {
					if (value == null ? inRange(field, v, low, high) : matches(field, v, value)) {
						images.put(image.getKey(), 0);
					}
				}
			}
		}
		return images;
	}

	private static boolean matches(String field, String stored, String value) {
		if (field.equals("name") || field.equals("desc")) {
			// name and desc match on a substring, ignoring case, so desc:"thorax" matches "CT
			// Thorax".
			return stored.toLowerCase().contains(value.toLowerCase());
		}
		// Other fields test equality as the range [value TO value], so normalisation applies:
		// age:"45" matches a stored "045Y".
		return inRange(field, stored, value, value);
	}

	private static boolean inRange(String field, String stored, String low, String high) {
		String v = normalise(field, stored);
		if (field.equals("date")) {
			// Dates compare as normalised yyyy-mm-dd strings, for which string order equals date
			// order.
			return v.compareTo(normalise(field, low)) >= 0 && v.compareTo(normalise(field, high)) <= 0;
		}
		try {
			// Numeric comparison, for example age:[20 TO 40] with stored "045Y" gives 45, which
			// fails the upper bound. If any of the three values is not a number, the fallback
			// compares the normalised stored value with the raw bounds as text, ignoring case, so
			// gender:"M" matches "m".
			double d = Double.parseDouble(v);
			return d >= Double.parseDouble(normalise(field, low))
					&& d <= Double.parseDouble(normalise(field, high));
		} catch (NumberFormatException e) {
			return v.compareToIgnoreCase(low) >= 0 && v.compareToIgnoreCase(high) <= 0;
		}
	}

	/** Dates as yyyy-mm-dd (also from DICOM's yyyymmdd), ages without the DICOM unit ("045Y"). */
	private static String normalise(String field, String value) {
		String v = value.trim();
		if (field.equals("date")) {
			// Covers DICOM dates such as "20090315" and longer date-times, both of which become
			// "2009-03-15". Anything longer is then cut to 10 characters.
			if (v.matches("\\d{8}.*")) {
				v = v.substring(0, 4) + "-" + v.substring(4, 6) + "-" + v.substring(6, 8);
			}
			return v.length() > 10 ? v.substring(0, 10) : v;
		}
		// Drops the unit letter, so "045Y" becomes "45" and "6M" becomes "6".
		if (field.equals("age") && v.matches("\\d+[YMWD]")) {
			return String.valueOf(Integer.parseInt(v.substring(0, v.length() - 1)));
		}
		return v;
	}

	/**
	 * Literal values of each image's DICOM metadata (image, series, study, patient and the
	 * patient's person) keyed by the image's reference file.
	 */
	private Map<String, Map<String, Set<String>>> metadata() {
		// Loaded at most once per query and shared by all patient terms and all().
		if (metadata != null) {
			return metadata;
		}
		metadata = new HashMap<String, Map<String, Set<String>>>();
		// Each step extends the previous graph pattern: image to series, series to the study that
		// contains it, study to its patient.
		String series = "?img " + Image.CONTAINEDINSERIES.toSPARQL() + " ?se . ";
		String study = series + "?st " + Study.CONTAINSSERIES.toSPARQL() + " ?se . ";
		String patient = study + "?st " + Study.PARTICIPATINGPATIENT.toSPARQL() + " ?pa . ";
		// Collects literal values from the image, its series, study and patient, and from every
		// resource the patient points to. Images without referenceFile are left out.
		String query = "SELECT ?file ?p ?v WHERE { ?img " + DicomImage.REFERENCEFILE.toSPARQL()
				+ " ?file . { ?img ?p ?v } UNION { " + series + "?se ?p ?v } UNION { " + study
				+ "?st ?p ?v } UNION { " + patient + "?pa ?p ?v } UNION { " + patient
				+ "?pa ?q ?pe . ?pe ?p ?v } FILTER (isLiteral(?v)) }";
		for (QueryRow row : tsc.getModelSet().sparqlSelect(query)) {
			Node fileNode = row.getValue("file");
			// referenceFile may be a literal or a URI. For a literal the lexical value is taken,
			// otherwise toString().
			String file = fileNode instanceof Literal ? fileNode.asLiteral().getValue() : fileNode.toString();
			String p = row.getValue("p").toString();
			// Keeps the lowercased local name after the last '#' or '/', so ".../x#PatientAge"
			// becomes "patientage".
			String name = p.substring(Math.max(p.lastIndexOf('#'), p.lastIndexOf('/')) + 1).toLowerCase();
			Map<String, Set<String>> values = metadata.get(file);
			if (values == null) {
				metadata.put(file, values = new HashMap<String, Set<String>>());
			}
			if (!values.containsKey(name)) {
				values.put(name, new HashSet<String>());
			}
			// A set, because the union branches can return the same value more than once.
			values.get(name).add(row.getValue("v").asLiteral().getValue());
		}
		return metadata;
	}
}
