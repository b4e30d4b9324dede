/*
 * Holds application-wide settings in a lazily created singleton whose constructor prepares
 * external configuration first. Construction loads java.util.logging settings and rewrites the
 * indexer sources file and the Lucene plugin state file so each holds only the image directory or
 * index location from Config. It then creates the Lucene service plugin and parses the result
 * threshold. The other members are plain accessors for state shared across windows, such as search
 * depth, language, user, visualization model and the results table.
 */
package dfki.km.medico.demo.common.config;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.demo.gui.search.QueryResultsTable;
import dfki.km.medico.model.FresnelVizModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.LogManager;

import org.apache.log4j.Logger;
import org.dynaq.index.LuceneServicePlugin;

/**
 * <p>
 * Description: This class represents the main setup component for the medico
 * image search engine. It is used to gather information, relevant for all
 * (standalone) applications. All windows are based on the definitions within
 * this class and resources which are visible for all windows have to be
 * transfers (by objects, set methods...) into this singleton.
 * </p>
 * 
 */
public class Setup {

	public static final Logger logger = Logger.getLogger(Setup.class);

	/**
	 * Created by the first getInstance call and then reused for every later call.
	 */
	private static Setup instance = null;

	private MedicoResource medicoResource = null;
	/**
	 * Default search depth, kept until setSemanticSearchDepth is called, for example from the
	 * settings panel.
	 */
	private int semanticSearchDepth = 1000;
	private String currentLanguage;
	private String currentUser;
	private FresnelVizModel fresnelVizModel;
	private LuceneServicePlugin luceneServicePlugin;
	private float resultThreshold;
	private QueryResultsTable queryResultsTable = null;

	protected Setup() {
		setJavaLoggingProperties();
		// Both files are rewritten before the Lucene plugin is created below.
		this.transferConfigSources(new File(
				"src/main/resources/dynaq/indexerSources.conf"), "directory",
				Config.getInstance().getProperty("defaultImageDirectory"));
		this
				.transferConfigSources(
						new File(
								"src/main/resources/dynaq/pluginStates/luceneServicePlugin/luceneServicePlugin.conf"),
						"defaultIndexPath", Config.getInstance().getProperty(
								"luceneIndexLoc"));

		try {
			if (Config.getInstance().getProperty("luceneIndexLoc") != null) {
				this.setLuceneServicePlugin(new LuceneServicePlugin(Config
						.getInstance().getProperty("luceneIndexLoc")));
			} else {
				// Without a configured index location, the plugin is created for the current
				// directory ".".
				this.setLuceneServicePlugin(new LuceneServicePlugin("."));
			}
		} catch (Exception e1) {
			// A failure here is only logged, and getLuceneServicePlugin then returns null.
			logger.error(e1);
		}
		try {
			// A missing threshold gives 0.0f. A value such as "0.25" gives 0.25f, and an
			// unparsable value is logged and also falls back to 0.0f.
			if (Config.getInstance().getProperty("resultThresh") != null) {
				this.setResultThreshold(Float.parseFloat(Config.getInstance()
						.getProperty("resultThresh")));
			} else {
				this.setResultThreshold(0.0f);
			}
		} catch (NumberFormatException e) {
			logger
					.error(
							"Threshhold is not a valid float value, check the confi parameter resultTresh",
							e);
			this.setResultThreshold(0.0f);
		}

		// Null when Config has no preferredAnnotationLanguage entry.
		this.currentLanguage = Config.getInstance().getProperty(
				"preferredAnnotationLanguage");

	}

	public String getCurrentLanguage() {
		return this.currentLanguage;
	}

	/**
	 * Get the current user of the system. Uses the "user.name" system property
	 * as default.
	 * 
	 * @return user name.
	 */
	public String getCurrentUser() {
		// Falls back to the JVM's user.name property whenever no non-null user has been set; a
		// name set explicitly is returned as is.
		if (this.currentUser == null) {
			currentUser = System.getProperty("user.name");
		}

		return currentUser;
	}

	public MedicoResource getCurve() {
		return this.medicoResource;
	}

	public FresnelVizModel getFresnelVis() {
		return this.fresnelVizModel;
	}

	public LuceneServicePlugin getLuceneServicePlugin() {
		return luceneServicePlugin;
	}

	public QueryResultsTable getQueryResultsTable() {
		return this.queryResultsTable;
	}

	public float getResultThreshold() {
		return resultThreshold;
	}

	public int getSemanticSearchDepth() {
		return semanticSearchDepth;
	}

	public void setCurrentLanguage(String newLanguageTag) {
		this.currentLanguage = newLanguageTag;
	}

	/**
	 * Set the current user
	 * 
	 * @param newCurrentUser
	 *            the user name to set.
	 */
	public void setCurrentUser(String newCurrentUser) {
		this.currentUser = newCurrentUser;
	}

	public void setCurve(MedicoResource medicoResource) {
		this.medicoResource = medicoResource;
	}

	public void setFresnelVis(FresnelVizModel fresnelVizModel) {
		this.fresnelVizModel = fresnelVizModel;
	}

	public void setJavaLoggingProperties() {
		try (FileInputStream in = new FileInputStream(
				"src/main/resources/dynaq/logging.properties")) {
			LogManager.getLogManager().readConfiguration(in);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void setLuceneServicePlugin(LuceneServicePlugin luceneServicePlugin) {
		this.luceneServicePlugin = luceneServicePlugin;
	}

	public void setQueryResultsTable(
			QueryResultsTable queryResultsTable) {
		this.queryResultsTable = queryResultsTable;

	}

	public void setResultThreshold(float resultThreshold) {
		this.resultThreshold = resultThreshold;
	}

	public void setSemanticSearchDepth(int newValue) {
		semanticSearchDepth = newValue;
	}

	/**
	 * Replaces the whole content of f with a single property=value entry. The existing file is
	 * loaded, but clear() discards what was loaded, so any other keys are lost. A missing or
	 * unreadable file is ignored and then created by the write.
	 */
	private void transferConfigSources(File f, String property, String value) {
		// a missing config value leaves the file untouched
		if (value == null) {
			return;
		}
		Properties indexSources = new Properties();
		try (FileInputStream in = new FileInputStream(f)) {
			indexSources.load(in);
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
		indexSources.clear();
		indexSources.setProperty(property, value);
		try (FileOutputStream out = new FileOutputStream(f)) {
			indexSources.store(out, "");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call runs the constructor with all of its file rewrites; later calls return the
	 * same instance.
	 */
	public static Setup getInstance() {
		if (instance == null) {
			instance = new Setup();
		}
		return instance;
	}

}
