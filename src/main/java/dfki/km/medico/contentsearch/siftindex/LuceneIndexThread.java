/*
 * Builds the search index in a background thread and reports each stage as text on a progress bar
 * supplied by the caller. The stages run in a fixed order. First the index is created through the
 * Lucene service plugin held by Setup. Then metadata is extracted and thumbnails are generated for
 * the configured default image directory, both using the "ImageAnnotations" triple store
 * connection. Last comes index post-processing. Only after every stage returns is the bar made
 * determinate and filled; any exception skips the remaining stages and is only logged.
 */
package dfki.km.medico.contentsearch.siftindex;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.dicommeta.DicomExtractor;
import dfki.km.medico.demo.gui.image.MTThumbnailGenerator;

import javax.swing.JProgressBar;

import org.apache.log4j.Logger;
import org.dynaq.index.Indexer;

/**
 * simple thread that creates an empty lucene index, runs the DicomExtractor and
 * the thumbnail generator on the default image directory and finally runs the
 * index post processing. Updates the progress on the given progress bar.
 */
public class LuceneIndexThread extends Thread {
    
    private static final Logger logger = Logger.getLogger(LuceneIndexThread.class);
    /**
     * Progress bar owned by the panel that starts this thread; only its text, indeterminate flag
     * and value are changed here.
     */
    JProgressBar bar;
    
    
    public LuceneIndexThread( JProgressBar bar ){
        this.bar = bar;
    }

    
    @Override
    public void run() {
        try {
            
            bar.setString("(1/3) Creating index...");
            // The Lucene plugin is taken from Setup, so Setup's constructor, with its config file
            // rewrites, runs here if nothing has created it yet.
            Indexer.createIndex(Setup.getInstance().getLuceneServicePlugin(), false, true );
            
            bar.setString("(2/3) Generating thumbnails...");
            TripleStoreConnection tsc = TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations");
            DicomExtractor de = new DicomExtractor(Config.getInstance().getProperty("defaultImageDirectory"), tsc);
            // Extraction and thumbnail generation share one connection, and extraction is started
            // before the generator is created.
            de.startExtraction();
            MTThumbnailGenerator mtg = new MTThumbnailGenerator(3, tsc);
            mtg.generateThumbnails();
            
            bar.setString("(3/3) Postprocessing...");
            Indexer.performPostProcessing(Setup.getInstance().getLuceneServicePlugin(), false, true );
            bar.setString("Finished...");
            bar.setIndeterminate( false );
            bar.setValue(100);
        } catch (Exception e){
            // A failure leaves the bar indeterminate and showing the text of the stage that
            // failed.
            logger.error("Indexing Error", e);
        }
        
        
    }

    
    
}
