/*
 * Crawls a single file or a directory tree with the Aperture file-system crawler and stores the
 * extracted metadata in the model set of a triple-store connection. The one-argument constructors
 * use the connection named by REPOSITORY; the two-argument ones take a connection given by the
 * caller. Every exception inside startExtraction is caught and printed as a stack trace.
 */
package dfki.km.medico.demo.gui.dicommeta;

import dfki.km.medico.aperture.ConfigCrawlerHandler;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;

import java.io.File;
import java.io.FileInputStream;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.ModelSet;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.semanticdesktop.aperture.accessor.impl.DefaultDataAccessorRegistry;
import org.semanticdesktop.aperture.crawler.CrawlerHandler;
import org.semanticdesktop.aperture.crawler.filesystem.FileSystemCrawler;
import org.semanticdesktop.aperture.datasource.filesystem.FileSystemDataSource;
import org.semanticdesktop.aperture.extractor.impl.DefaultExtractorRegistry;
import org.semanticdesktop.aperture.rdf.RDFContainer;
import org.semanticdesktop.aperture.rdf.impl.RDFContainerImpl;

/**
 * 
 * Filters the annotations embedded in DICOM-images and transfers them into a specified tsc
 *
 */
public class DicomExtractor {
	
	private TripleStoreConnection tsc;
	public static final String REPOSITORY = "ImageAnnotations";
	
	private String fileName = null;
	private File rootFile = null;
	
	private static final Logger logger = Logger.getLogger(DicomExtractor.class.getSimpleName());

	/**
	 * Add DICOM-images annotations to the General Annotations repository. This repository should be
	 * set in the config
	 * @param fileName
	 */
	public DicomExtractor(String fileName){
		this.fileName = fileName;
		tsc = TripleStoreConnectionManager.getInstance().getConnectionByName(REPOSITORY);
	}
	
	public DicomExtractor(File rootFile){
		this.rootFile = rootFile;
		tsc = TripleStoreConnectionManager.getInstance().getConnectionByName(REPOSITORY);
	}
	
	/**
	 * Its possible to use another repository than the annotations repository
	 * @param fileName
	 * @param tsc
	 */
	public DicomExtractor(String fileName, TripleStoreConnection tsc){
		this.fileName = fileName;
		this.tsc = tsc;
	}
	
	public DicomExtractor(File rootFile, TripleStoreConnection tsc){
		this.rootFile = rootFile;
		this.tsc = tsc;
	}
	
	public void startExtraction(){
		try {
			// Each constructor sets one of the two, so both are null only if null was passed in.
			if (rootFile == null && fileName == null){
				logger.error("Both fileName and rootFile are null."+
						" Make sure to initialize the DicomExtractor with valid parameters.");
			}
			
			// String constructors leave rootFile null; the name becomes the crawl root, which may
			// be a file or a folder.
			if (rootFile==null)
				rootFile = new File(fileName);

			// create a FileSystemDataSource and configure it
			Model model = RDF2Go.getModelFactory().createModel();
			model.open();
			RDFContainer configuration = new RDFContainerImpl(model, new URIImpl(
					"source:DICOMExtractor:config"), false);
			FileSystemDataSource source = new FileSystemDataSource();
			source.setConfiguration(configuration);
			source.setRootFolder(rootFile.getAbsolutePath());
			
			// Opened before crawling because the handler writes into it.
			ModelSet modelSet = tsc.getModelSet();
			modelSet.open();
			
			// create a CrawlerHandler that receives the data from the crawler
			CrawlerHandler handler = new ConfigCrawlerHandler(modelSet, new URIImpl("source:DICOMExtractor:triples"));
			((ConfigCrawlerHandler)handler).setExtractorRegistry(new DefaultExtractorRegistry(new FileInputStream("src/main/resources/data/ExtractorRegistry.xml")));
			// use a FileSystemCrawler
			FileSystemCrawler crawler = new FileSystemCrawler();
			crawler.setDataSource(source);
			crawler.setDataAccessorRegistry(new DefaultDataAccessorRegistry());
			crawler.setCrawlerHandler(handler);
			// crawl
			crawler.crawl();		
			
			// Reopens the model set if it is closed after crawling, so later users of the
			// connection find it open.
			if (!modelSet.isOpen())
				modelSet.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
