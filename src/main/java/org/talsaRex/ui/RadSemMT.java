/*
 * Starts the application: a splash thread runs while main reads command-line flags into Config,
 * sets proxy properties, opens the triple store connection, applies the look and feel and builds
 * the SAYT lists. Unless annotationOnly is true, three converter threads then build the ontology
 * trees for the query composer in parallel. visualQueryComposerReady is the only signal to the
 * splash thread, which loops until it becomes true, and the main TalsaRex window is created after
 * that.
 */
package org.talsaRex.ui;

import com.siemens.scr.ids.search.common.VisOntSearchSetup;
import com.siemens.scr.ids.search.ui.OWLTreeConverterThread;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.sayt.SAYTListML;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.management.ThemeSelector;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Main-class. Initializes the configuration, the triple store connection and the SAYT lists and
 * starts the platform.
 */
public class RadSemMT {
	public static final Logger logger = Logger.getLogger(RadSemMT.class.getCanonicalName());
	public static TalsaRex kafkaRCPinstance;
	/**
	 * Volatile because SplashProgress polls it from its own thread; both branches of the
	 * annotationOnly check below set it true.
	 */
	public static volatile boolean visualQueryComposerReady = false;

	public static void main(String[] args) {
		// start splash screen
		SplashProgress splashProgress = new SplashProgress();
		Thread splashThread = new Thread(splashProgress);
		// Started before any loading so that progress is shown while it runs.
		splashThread.start();

		// create logging object
		PropertyConfigurator.configure(new File("src/main/resources/config/log4j.properties").getAbsolutePath());
		
		Config config = Config.getInstance();
		// Only instantiated; the returned instance is not used here.
		Setup.getInstance();
	
		// check memory settings
		long maxmem = Runtime.getRuntime().maxMemory();
		// Below this threshold startup stops at once with exit status 1.
		if (maxmem < 532742144L) {
			logger.error("RadSem needs to have the VM flag -Xmx512m set.");
			System.exit(1);
		}
		// Matching uses contains, so an argument only has to include the flag. The first three
		// flags exclude each other within one argument, tested in order; the last three are each
		// checked. Across arguments the last one wins, e.g. --scr then --localhost leaves tsConfig
		// as local.
		for (String argument : args) {
			if (argument.contains("--searchOnly")) {
				logger.info("Running RadSem in searchOnly mode.");
				config.setProperty("searchOnly", "true");
			}
			else if (argument.contains("--annotationOnly")) {
				logger.info("Running RadSem in annotationOnly mode.");
				config.setProperty("annotationOnly", "true");
			}
			else if (argument.contains("--radlex")) {
				logger.info("Using RadLex for anatomical annotations (instead of FMA)!");
				config.setProperty("annotationOntologiesSet", "saytMapping-radlex.properties");
			}
			else {
				if (argument.contains("--scr")) {
					logger.info("Loading configuration settings appropriate for running at the partner research site");
					logger.info("Using central partner triple store (instead of the central store at the home institute)");
					config.setProperty("tsConfig", "scr");
				}
				if (argument.contains("--localhost")) {
					logger.info("Loading configuration settings appropriate for running with a local SSH tunnel.");
					logger.info("The tunnel is supposed create a TCP forward from localhost:8080 to 192.168.64.169:8080 within the institute network");
					config.setProperty("tsConfig", "local");
					config.setProperty("skipInternetConnectionTest", "true");
				}
				if (argument.contains("--no-lnf")) {
					logger.info("Deactivating Windows Look'n'feel.");
					config.setProperty("looknfeel", "");
				}
			}
		}

		// Copies the proxy settings from Config into the JVM-wide proxy system properties.
		if (config.getProperty("proxySet") != null && config.getProperty("proxySet").equals("true")){
			System.getProperties().put("proxySet", "true");
			System.getProperties().put("proxyPort", config.getProperty("proxyPort"));
			System.getProperties().put("proxyHost", config.getProperty("proxyHost"));		
			logger.info("Using proxy server "
					+ config.getProperty("proxyHost") + ":" + config.getProperty("proxyPort"));
		}
		else
			logger.info("Using direct internet connection.");

		// check proxy connection by trying to connect to a website
		if (!config.getProperty("skipInternetConnectionTest").equals("true")) {
			try {
				URL validateURL = new URL("http://www.research-institute.example");
				URLConnection connection = validateURL.openConnection();
				// getLastModified gives 0 when no value is known, so this also warns for a
				// reachable server that sends no Last-Modified header; any exception is printed
				// and startup goes on.
				if (connection.getLastModified() == 0) {
					logger.warn("Could not connect to www.research-institute.example! Maybe you need to set a proxy server in src/main/resources/config/application.properties");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// create tripleStoreConnection
		TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStores/"
				+ config.getProperty("tsConfig") + ".properties");
		
		// The manager was given the file named by tsConfig just above, e.g. tsConfig local reads
		// src/main/resources/config/TripleStores/local.properties; the AllOntologies connection's
		// model set becomes the central one for search.
		TripleStoreConnection tsc = TripleStoreConnectionManager.getInstance().getConnectionByName("AllOntologies");
		VisOntSearchSetup.getInstance().setCentralModelSet(tsc.getModelSet());

		//set the look and feel
		try {
			// An empty looknfeel, as set by --no-lnf, keeps the default look and feel; failures
			// are logged and startup goes on.
			if (!"".equals(config.getProperty("looknfeel")))
				UIManager.setLookAndFeel(ThemeSelector.getInstance().getTheme());
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Automatic theme selection failed ", e);
		}

		// Reference to the instance of the UriResolver
		UriResolver uriResolver = UriResolver.getInstance();
		
		// Set by --radlex or by the configuration; the switch happens before any SAYT instance
		// below is created.
		if (Config.getInstance().getProperty("annotationOntologiesSet") != null){
			logger.info("Using non-standard set of SAYTLists for RadSem. Filename: "+Config.getInstance().getProperty("annotationOntologiesSet"));
			uriResolver.switchConfigFile("src/main/resources/config/"+Config.getInstance().getProperty("annotationOntologiesSet"));
		}
		
		uriResolver.createSaytInstance("disease");
		uriResolver.createSaytInstance("fma");
		// Add additional classes from MEDICO ontology
		uriResolver.getSaytList("fma").addSaytList("src/main/resources/data/sayt/extra-medico-classes.sayt2");
		uriResolver.createSaytInstance("observation");
		
		// Three lists merged into one, registered below under the name combinedList.
		SAYTListML combinedList = new SAYTListML("src/main/resources/data/sayt/radlexFmaMapping.sayt2");
		combinedList.addSaytList("src/main/resources/data/sayt/radlex_owl_dl_without_anatomy.sayt2");
		combinedList.addSaytList("src/main/resources/data/sayt/icd10.sayt2");
		
		uriResolver.addSaytList("combinedList", combinedList);
	
		SAYTListML radLexAnatomy =	new SAYTListML("src/main/resources/data/sayt/radlex_owl_dl_anatomy.sayt2");
		uriResolver.addSaytList("radLexAnatomy", radLexAnatomy);
		
		// In annotationOnly mode none of this runs: no trees are built, and
		// visualQueryComposerReady is set at once so the splash loop ends.
		if (Config.getInstance().getProperty("annotationOnly") == null || !Config.getInstance().getProperty("annotationOnly").equals("true")){
			uriResolver.createSaytInstance("radlexFmaMapping", false);
			
			// Makes the splash thread jump its progress count to 54 on its next pass.
			splashProgress.saytListsReady=true;
			
			// Start generating the data structures for the Visual Query Composer
			long start = System.currentTimeMillis();
			logger.info("Loading of data structures for the Visual Query Composer started...");
			
			Thread radLexAnatomyTreePanelThread = new OWLTreeConverterThread("src/main/resources/ontology/radlex_owl_dl_anatomy.owl", "http://bioontology.org/projects/ontologies/radlex/radlex_owl_dl#RID3", false);
			radLexAnatomyTreePanelThread.start();
			
			Thread radLexNonAnatomyTreePanelThread = new OWLTreeConverterThread("src/main/resources/ontology/radlex_owl_dl_without_anatomy.owl", "http://bioontology.org/projects/ontologies/radlex/radlex_owl_dl#RID1", false);
			radLexNonAnatomyTreePanelThread.start();
			
			Thread icd10TreePanelThread = new OWLTreeConverterThread("src/main/resources/ontology/icd10.owl", "http://www.research-institute.example/~ontologist/ontologies/medico/icd10.owl#Entry", false);
			icd10TreePanelThread.start();
			
			// wait for all tree converter threads
			try {
				// Waits for all three threads so that getTree below reads finished trees; an
				// interrupt is only printed, and the trees are read anyway.
				radLexAnatomyTreePanelThread.join();
				radLexNonAnatomyTreePanelThread.join();
				icd10TreePanelThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			VisOntSearchSetup.getInstance().setAnatomyTree(((OWLTreeConverterThread)radLexAnatomyTreePanelThread).getTree());
			// The non-anatomy RadLex tree fills the properties slot.
			VisOntSearchSetup.getInstance().setPropertiesTree(((OWLTreeConverterThread)radLexNonAnatomyTreePanelThread).getTree());
			VisOntSearchSetup.getInstance().setDiseaseTree(((OWLTreeConverterThread)icd10TreePanelThread).getTree());
			
			// Set only after the trees are stored, so the splash screen closes once the composer
			// data is ready.
			visualQueryComposerReady = true;
			logger.info("Finished loading data structures for the Visual Query Composer (took "+ (System.currentTimeMillis() - start) + "ms).");
		} else {
			visualQueryComposerReady = true;
		}
			
			try {
				// If construction throws, the trace is printed and kafkaRCPinstance stays null.
				kafkaRCPinstance = new TalsaRex("MEDICO Semantic Medical Image Retrieval", config);
			} catch (Exception e) {
				e.printStackTrace();
			}
				
	}
	
	public static void exit(){
		System.exit(0);
	}
}
