package dfki.km.medico.demo.gui.image;

import dfki.km.medico.common.tsa.TripleStoreConnection;

import java.util.List;

import org.ontoware.rdf2go.model.node.Node;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdf2go.vocabulary.RDF;
import org.semanticdesktop.aperture.vocabulary.NEXIF;

/**
 * Thumbnail generator that distributes the thumbnail generation
 * for all photos in the triple store over a given number of generators.
 * 
 */
public class MTThumbnailGenerator
{
   // generators to be used
   private ThumbnailGenerator[] generators;

   // TSC containing meta data
   private TripleStoreConnection tsc;

   /**
    * 
    * @param parallelGenerators
    *           - number of generators
    * @param tsc
    *           - connection containing the meta data
    */
   public MTThumbnailGenerator(int parallelGenerators, TripleStoreConnection tsc)
   {
      // A negative count throws NegativeArraySizeException.
      this.generators = new ThumbnailGenerator[parallelGenerators];

      for(int i = 0; i < generators.length; i++)
      {
         this.generators[i] = new ThumbnailGenerator();
      }

      this.tsc = tsc;
   }

   public void generateThumbnails() throws InterruptedException
   {
      URI uri = new URIImpl(NEXIF.Photo.toString());
      // Only the path part of each photo URI is used, so the subjects are expected to be file
      // URIs.
      List<Node> list = tsc.getSubjectsForProperty(RDF.type, uri);

      // Each pass hands the first remaining photo to a new generator thread in the first slot whose
      // thread is not alive, then starts over. If every generator is alive, nothing is removed
      // until one finishes.
      while(list != null && !list.isEmpty())
      {
         for(int i = 0; i < generators.length; i++)
         {
            if(!generators[i].isAlive())
            {
               // A thread runs only once, so each photo gets a new generator.
               generators[i] = new ThumbnailGenerator();
               generators[i].setFileName(list.get(0).asURI().asJavaURI().getPath());
               // The list is consumed from the front, so it must be mutable.
               list.remove(0);
               generators[i].start();
               break;
            }
         }
      }
      // Returns only when every thumbnail is written.
      for(ThumbnailGenerator generator : generators)
      {
         generator.join();
      }
   }
}
