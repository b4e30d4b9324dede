package dfki.km.medico.common.sayt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * A search-as-you-type list: labels (in several languages) and the concept URIs they stand for.
 * The .sayt2 file format is UTF-8 text with one entry per line: label TAB uri TAB language tag
 * (the tag may be empty). Blank lines and lines starting with '#' are skipped.
 */
public class SAYTListML {

	private static final Logger logger = Logger.getLogger(SAYTListML.class.getCanonicalName());

	/** Language tag whose label getLabel prefers; set through UriResolver.setPreferredAnnotationLanguage. */
	private static String preferredLanguage = "en";

	/** label, uri, language tag, in the order they were added */
	private final List<String[]> entries = new ArrayList<String[]>();

	/** label -> URIs */
	private final TreeMap<String, String[]> map = new TreeMap<String, String[]>();

	/** uri -> (language tag -> label), null until createReverseHash() */
	private Map<String, Map<String, String>> reverseHash;

	public SAYTListML() {
	}

	public SAYTListML(String sayt2Path) {
		addSaytList(sayt2Path);
	}

	public static void setPreferredLanguage(String languageTag) {
		preferredLanguage = languageTag;
	}

	/**
	 * Merges the entries of a .sayt2 file into this list.
	 */
	public void addSaytList(String sayt2Path) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(sayt2Path), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() == 0 || line.startsWith("#"))
						continue;
					String[] fields = line.split("\t", -1);
					add(fields[0], fields[1], fields.length > 2 ? fields[2] : "");
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read SAYT list " + sayt2Path, e);
		}
		logger.debug(entries.size() + " entries after reading " + sayt2Path);
	}

	public void add(String label, String uri) {
		add(label, uri, "");
	}

	public void add(String label, String uri, String languageTag) {
		String[] uris = map.get(label);
		if (uris != null && Arrays.asList(uris).contains(uri))
			return;
		map.put(label, uris == null ? new String[] { uri } : append(uris, uri));
		entries.add(new String[] { label, uri, languageTag });
		if (reverseHash != null)
			addReverse(label, uri, languageTag);
	}

	/**
	 * Builds the URI -> label index that getLabel uses; entries added later are indexed too.
	 */
	public void createReverseHash() {
		reverseHash = new HashMap<String, Map<String, String>>();
		for (String[] entry : entries)
			addReverse(entry[0], entry[1], entry[2]);
	}

	private void addReverse(String label, String uri, String languageTag) {
		Map<String, String> labels = reverseHash.get(uri);
		if (labels == null) {
			labels = new LinkedHashMap<String, String>();
			reverseHash.put(uri, labels);
		}
		if (!labels.containsKey(languageTag))
			labels.put(languageTag, label);
	}

	/**
	 * @return the first URI of the label (matched exactly, else ignoring case), or null
	 */
	public String getUri(String label) {
		String[] uris = map.get(label);
		if (uris == null)
			uris = getMapLowercase().get(label.toLowerCase());
		return uris == null ? null : uris[0];
	}

	/**
	 * @return the label of the URI in the preferred language, else its first label; null when the
	 *         URI is unknown or createReverseHash() was not called
	 */
	public String getLabel(String uri) {
		if (reverseHash == null || !reverseHash.containsKey(uri))
			return null;
		Map<String, String> labels = reverseHash.get(uri);
		String label = labels.get(preferredLanguage);
		return label != null ? label : labels.values().iterator().next();
	}

	/**
	 * @return all labels starting with the prefix, ignoring case, in label order
	 */
	public Collection<String> getAll(String prefix) {
		List<String> labels = new ArrayList<String>();
		for (String label : map.keySet())
			if (label.toLowerCase().startsWith(prefix.toLowerCase()))
				labels.add(label);
		return labels;
	}

	public TreeMap<String, String[]> getMap() {
		return map;
	}

	/**
	 * @return a copy of the map with lowercase labels; the URIs of labels differing only in case
	 *         are merged
	 */
	public TreeMap<String, String[]> getMapLowercase() {
		TreeMap<String, String[]> lowercase = new TreeMap<String, String[]>();
		for (Map.Entry<String, String[]> entry : map.entrySet()) {
			String label = entry.getKey().toLowerCase();
			String[] uris = lowercase.get(label);
			if (uris == null)
				uris = entry.getValue();
			else
				for (String uri : entry.getValue())
					if (!Arrays.asList(uris).contains(uri))
						uris = append(uris, uri);
			lowercase.put(label, uris);
		}
		return lowercase;
	}

	/**
	 * Writes the list in the .sayt2 format.
	 */
	public void store(String sayt2Path) {
		try {
			File file = new File(sayt2Path);
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				for (String[] entry : entries)
					writer.write(entry[0] + "\t" + entry[1] + "\t" + entry[2] + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot write SAYT list " + sayt2Path, e);
		}
		logger.info(entries.size() + " entries stored in " + sayt2Path);
	}

	private static String[] append(String[] array, String value) {
		String[] longer = Arrays.copyOf(array, array.length + 1);
		longer[array.length] = value;
		return longer;
	}
}
