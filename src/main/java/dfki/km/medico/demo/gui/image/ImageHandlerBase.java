/*
 * Base Swing panel for the viewers: the constructor stores the resource and makes it the current
 * curve in the Setup singleton, and the body region text is kept here so that setting it also
 * refreshes the body region visualizer.
 */
package dfki.km.medico.demo.gui.image;

import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.bodyRegionVis.BodyRegionVisualizer;
import dfki.km.medico.demo.gui.dicommeta.AnnotationSerializer;

import javax.swing.JPanel;

public class ImageHandlerBase extends JPanel
{
   private static final long serialVersionUID = -3085896303576519557L;

   protected BodyRegionVisualizer bodyRegionVisualizer;
   protected AnnotationSerializer annotationSerializer;

   protected MedicoResource medicoResource;
   protected String sBR = null;

   public ImageHandlerBase(MedicoResource medicoResource)
   {
      this.medicoResource = medicoResource;
      Setup.getInstance().setCurve(medicoResource);
   }

   /**
    * Getter method for bodyRegion
    * 
    * @return bodyRegion
    */
   public String getBodyRegion()
   {
      return (sBR);
   }

   /**
    * Sets the body region and updates the body region visualizer.
    * 
    * @param sBR
    */
   public void setBodyRegion(String sBR)
   {
      this.sBR = sBR;
      // Needs a subclass to have assigned bodyRegionVisualizer beforehand, since nothing here sets
      // it and a null field throws at this call.
      this.bodyRegionVisualizer.update();
   }

   public AnnotationSerializer getAnnotationSerializer()
   {
      return annotationSerializer;
   }
}
