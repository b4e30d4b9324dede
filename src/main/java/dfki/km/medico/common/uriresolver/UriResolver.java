package dfki.km.medico.common.uriresolver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.sayt.SAYTListML;

/**
 * Registry of named SAYT lists. A mapping properties file names the .sayt2 files of each list
 * (name=file[,file...]); lists are looked up in the order they were registered.
 */
public class UriResolver {

	private static final Logger logger = Logger.getLogger(UriResolver.class.getCanonicalName());

	private static final String LANGUAGE_DEFINITIONS = "src/main/resources/config/xmlLangDefinitions.properties";

	private static UriResolver instance;

	private final Map<String, SAYTListML> saytLists = new LinkedHashMap<String, SAYTListML>();

	private Properties mapping;

	private UriResolver() {
		switchConfigFile("src/main/resources/config/saytMapping.properties");
		String language = Config.getInstance().getProperty("preferredAnnotationLanguage");
		if (language != null)
			setPreferredAnnotationLanguage(language);
	}

	public static synchronized UriResolver getInstance() {
		if (instance == null)
			instance = new UriResolver();
		return instance;
	}

	/**
	 * Reads the mapping of list names to .sayt2 files used by the following createSaytInstance calls.
	 */
	public void switchConfigFile(String mappingPath) {
		mapping = load(mappingPath);
		logger.info("SAYT mapping " + mappingPath + ": " + mapping.stringPropertyNames());
	}

	public void createSaytInstance(String name) {
		createSaytInstance(name, true);
	}

	/**
	 * Creates the named list from the files the mapping names.
	 * 
	 * @param reverseHash whether to index the list for getLabel / getLabelForUri
	 */
	public void createSaytInstance(String name, boolean reverseHash) {
		String files = mapping.getProperty(name);
		if (files == null)
			throw new IllegalArgumentException("the SAYT mapping names no list '" + name + "'");
		SAYTListML list = new SAYTListML();
		for (String file : files.split(","))
			list.addSaytList(file.trim());
		if (reverseHash)
			list.createReverseHash();
		addSaytList(name, list);
	}

	public void addSaytList(String name, SAYTListML list) {
		saytLists.put(name, list);
	}

	/**
	 * @return the named list; a name the mapping knows (e.g. a body region) is created on first use,
	 *         an unknown name gives null
	 */
	public SAYTListML getSaytList(String name) {
		if (!saytLists.containsKey(name) && mapping.containsKey(name))
			createSaytInstance(name);
		return saytLists.get(name);
	}

	/**
	 * @return the URI of the label in the first list that knows it, or null
	 */
	public String getUriForLabel(String label) {
		for (SAYTListML list : saytLists.values()) {
			String uri = list.getUri(label);
			if (uri != null)
				return uri;
		}
		return null;
	}

	/**
	 * @return the label (in the preferred language where there is one) of the URI in the first list
	 *         that knows it, or null
	 */
	public String getLabelForUri(String uri) {
		for (SAYTListML list : saytLists.values()) {
			String label = list.getLabel(uri);
			if (label != null)
				return label;
		}
		return null;
	}

	/**
	 * @param language a language tag or one of the display names of config/xmlLangDefinitions.properties
	 */
	public void setPreferredAnnotationLanguage(String language) {
		Properties definitions = load(LANGUAGE_DEFINITIONS);
		String tag = definitions.getProperty(language, language);
		if (!definitions.containsValue(tag))
			logger.warn("language '" + tag + "' is not defined in " + LANGUAGE_DEFINITIONS);
		SAYTListML.setPreferredLanguage(tag);
		logger.info("preferred annotation language: " + tag);
	}

	private static Properties load(String path) {
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(path);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read " + path, e);
		}
		return properties;
	}
}
