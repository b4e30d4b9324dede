package dfki.km.medico.demo.gui.image;

import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.demo.gui.listener.ImageJInternalFrameListener;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.demo.socketServer.SocketServer;
import dfki.km.medico.tsa.generated.unified.Volume;

import javax.swing.JInternalFrame;

import org.apache.log4j.Logger;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdf2go.vocabulary.RDF;

/**
 * Static entry point that picks a viewer for a URI. It checks the RDF type in the
 * "ImageAnnotations" store first and falls back to the file extension. The chosen viewer is
 * wrapped in a frame and registered as the current one.
 */
public class ImageHandler
{
   /**
    * Reassigned on every getHandler call. handleImg3DVolume reads this field, so getHandler must
    * set it before any volume lookup.
    */
   private static Model model;
   private static final Logger logger = Logger.getLogger(ImageHandler.class.getSimpleName());

   public static void getHandler(URI imageRegionUrl)
   {
      /*
       * Main method to be called when a file shall be displayed.
       */
      ImageHandlerBase imageHandler = null;
      logger.debug("ImageHandler.getHandler() called with URI " + imageRegionUrl);
      // Fetched fresh on each call, so the volume lookup below always queries the connection that
      // is current for this request.
      model = TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations").getModel();

      // retrieve type of origin from knowledge base
      ClosableIterator<Statement> typeQueryResultIterator =
         model.findStatements(imageRegionUrl,
            RDF.type, Variable.ANY);

      // Only the first rdf:type statement is examined. If a resource has several types, the one
      // used depends on the order the store returns them in.
      if(typeQueryResultIterator.hasNext())
      {
         URI typeUri = typeQueryResultIterator.next().getObject().asURI();
         logger.debug("typeUri is " + typeUri);
         // A Volume type takes precedence over any file extension.
         if(typeUri.equals(Volume.RDFS_CLASS) || imageRegionUrl.toString().toLowerCase().endsWith(".img"))
         {
            imageHandler = handleImg3DVolume(imageRegionUrl);
         }
         else
         {
            // Extensions are matched case-insensitively, so "X.DCM" counts as DICOM. A typed
            // ".img" (e.g. typed Image by its regions) is a volume, as above.
            if(imageRegionUrl.toString().toLowerCase().endsWith(".dcm")
               || imageRegionUrl.toString().toLowerCase().endsWith(".ima"))
            {
               imageHandler = handleDicom2D(imageRegionUrl);
            }
            else if(imageRegionUrl.toString().toLowerCase().endsWith(".swf"))
            {
               imageHandler = handleSwf(imageRegionUrl);
            }
            else if(imageRegionUrl.toString().toLowerCase().endsWith(".pdf"))
            {
               imageHandler = handlePdf(imageRegionUrl);
            }
            else
            {
               // all .png, .gif, .jpg, .jpeg are handled with the default image viewer.
               if(imageRegionUrl.toString().toLowerCase().endsWith(".png")
                  ||imageRegionUrl.toString().toLowerCase().endsWith(".gif")
                  || imageRegionUrl.toString().toLowerCase().endsWith(".jpg")
                  || imageRegionUrl.toString().toLowerCase().endsWith(".jpeg"))
               {

                  imageHandler = handleDefault2D(imageRegionUrl);
               }
               // all other file types are not handled
               else
               {
                  imageHandler = handleUnknownFormat(imageRegionUrl);
               }
            }
         }
      }
      else
      {
         // type not found in the knowledge base, try to guess it from the file extension
         if(imageRegionUrl.toString().toLowerCase().endsWith(".dcm")
            ||imageRegionUrl.toString().toLowerCase().endsWith(".ima"))
         {
            imageHandler = handleDicom2D(imageRegionUrl);
         }
         else if(imageRegionUrl.toString().toLowerCase().endsWith(".img"))
         {
            // Only untyped resources ending in ".img" reach the volume handler by extension.
            imageHandler = handleImg3DVolume(imageRegionUrl);
         }
         else if(imageRegionUrl.toString().toLowerCase().endsWith(".swf"))
         {
            imageHandler = handleSwf(imageRegionUrl);
         }
         else if(imageRegionUrl.toString().toLowerCase().endsWith(".pdf"))
         {
            imageHandler = handlePdf(imageRegionUrl);
         }
         else
         {
            // all .png, .gif, .jpg, .jpeg are handled with the default image viewer.
            if(imageRegionUrl.toString().toLowerCase().endsWith(".png")
               ||imageRegionUrl.toString().toLowerCase().endsWith(".gif")
               || imageRegionUrl.toString().toLowerCase().endsWith(".jpg")
               || imageRegionUrl.toString().toLowerCase().endsWith(".jpeg"))
            {
               imageHandler = handleDefault2D(imageRegionUrl);
            }
            // all other file types are not handled
            else
            {
               imageHandler = handleUnknownFormat(imageRegionUrl);
            }
         }
      }

      // get rid of all resources held by this iterator.
      typeQueryResultIterator.close();


      // Wrap the KAFKA RCP panel around the ImageHandlerBase
      JInternalFrame frame =
         TalsaRexPanelWrapper.wrap(imageHandler,
            Setup.getInstance().getCurve().getRDF2GoURI().toString());

      // The frame is registered as current before its listener is attached.
      Windows.getInstance().setCurrentImagehandler(frame);


      // Set the listener for frame events
      ImageJInternalFrameListener internalFrameListener = new ImageJInternalFrameListener();
      frame.addInternalFrameListener(internalFrameListener);
   }

   /**
    * Convenience overload; the string is wrapped as a URI unchanged.
    */
   public static void getHandler(String imageRegionUrl)
   {
      getHandler(new URIImpl(imageRegionUrl));
   }

   /**
    * Makes the resource the current curve in Setup and sends its spotlet message before building
    * the viewer. The ImageHandlerBase constructor then sets the same curve again.
    */
   private static ImageHandlerBase handleDicom2D(URI imageRegionUrl)
   {
      /*
       * Called when handling 2D images;
       * Annotation region is ignored.
       */
      MedicoResource medicoResource = null;

      medicoResource = new MedicoResource(imageRegionUrl.asJavaURI());
      Setup.getInstance().setCurve(medicoResource);
      SocketServer.getInstance().send(medicoResource.getSpotletMessage());
      return new Dicom2DImageHandler(medicoResource);
   }

   private static ImageHandlerBase handleSwf(URI imageRegionUrl)
   {
      MedicoResource medicoResource = null;

      medicoResource = new MedicoResource(imageRegionUrl.asJavaURI());
      Setup.getInstance().setCurve(medicoResource);
      SocketServer.getInstance().send(medicoResource.getSpotletMessage());
      return new SwfHandler(medicoResource);
   }

   private static ImageHandlerBase handlePdf(URI imageRegionUrl)
   {
      MedicoResource medicoResource = null;

      medicoResource = new MedicoResource(imageRegionUrl.asJavaURI());
      Setup.getInstance().setCurve(medicoResource);
      SocketServer.getInstance().send(medicoResource.getSpotletMessage());
      return new PdfHandler(medicoResource);
   }

   private static ImageHandlerBase handleDefault2D(URI imageRegionUrl)
   {
      /*
       * Called when handling 2D images;
       * Annotation region is ignored.
       */
      MedicoResource medicoResource = null;

      medicoResource = new MedicoResource(imageRegionUrl.asJavaURI());
      Setup.getInstance().setCurve(medicoResource);
      SocketServer.getInstance().send(medicoResource.getSpotletMessage());
      return new Default2DImageHandler(medicoResource);
   }

   /**
    * The region URI is the object of a hasComponent statement, and its subject is the volume file.
    * Only the first matching subject is used.
    */
   private static ImageHandlerBase handleImg3DVolume(URI imageRegionUrl)
   {
      /*
       * Method for .img files;
       * the volume file is looked up via the component relation of the image region.
       */
      MedicoResource medicoResource = null;
      ClosableIterator<Statement> componentStatements;

      componentStatements =
         model.findStatements(
            Variable.ANY, new URIImpl(
               "http://ontologies.example/medico/unified/mano#hasComponent"),
            imageRegionUrl);

      // When no hasComponent statement points at the region, the URI is taken as the volume file
      // itself (a volume opened as a file).
      if(!componentStatements.hasNext())
      {
         logger.error("Could not retrieve file URI for mieo:ImageRegion instance "
            + imageRegionUrl);
         medicoResource = new MedicoResource(imageRegionUrl.asJavaURI());
      }
      else
      {
         medicoResource = new MedicoResource(componentStatements.next().getSubject().toString());
      }

      // The subject has already been read, so the iterator can be closed here.
      componentStatements.close();
      Setup.getInstance().setCurve(medicoResource);
      SocketServer.getInstance().send(medicoResource.getSpotletMessage());
      return new Img3DHandler(medicoResource, imageRegionUrl);
   }

   /**
    * Unlike the other handlers, this sends no spotlet message. The base constructor still makes
    * the resource the current curve.
    */
   private static ImageHandlerBase handleUnknownFormat(URI imageRegionUrl)
   {
      /*
       * Called when the file format is not supported.
       */
      return (new UnknownFormatHandler(new MedicoResource(imageRegionUrl.toString())));
   }

}
