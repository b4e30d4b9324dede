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

   public void generateThumbnails()
   {
      URI uri = new URIImpl(NEXIF.Photo.toString());
      // Only the path part of each photo URI is used, so the subjects are expected to be file
      // URIs.
      List<Node> list = tsc.getSubjectsForProperty(RDF.type, uri);

      // Each pass hands the first remaining photo to the first generator that reports not alive,
      // then starts over. If every generator reports alive, nothing is removed until one finishes.
      while(list != null && !list.isEmpty())
      {
         for(ThumbnailGenerator generator : generators)
         {
            if(!generator.isAlive())
            {
               generator.setFileName(list.get(0).asURI().asJavaURI().getPath());
               // The list is consumed from the front, so it must be mutable.
               list.remove(0);
               generator.run();
               break;
            }
         }
      }
   }
}
