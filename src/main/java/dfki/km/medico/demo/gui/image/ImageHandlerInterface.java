package dfki.km.medico.demo.gui.image;

import dfki.km.medico.demo.gui.dicommeta.AnnotationSerializer;

import ij.ImagePlus;
import ij.gui.ImageCanvas;

/**
 * Contract for viewers. Viewers without an ImageJ image, such as Img3DHandler and PdfHandler,
 * return null from getImagePlus and getImageCanvas.
 */
public interface ImageHandlerInterface
{
   /**
    * Getter method for bodyRegion.
    * 
    * @return bodyRegion
    */
   public abstract String getBodyRegion();

   /**
    * Sets the body region.
    * 
    * @param bodyRegion
    */
   public abstract void setBodyRegion(String bodyRegion);

   public AnnotationSerializer getAnnotationSerializer();

   /**
    * Viewers may implement this as a no-op.
    */
   public void repaintMe();

   public ImagePlus getImagePlus();

   public ImageCanvas getImageCanvas();
}
