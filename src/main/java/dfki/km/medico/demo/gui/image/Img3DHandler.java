/*
 * Viewer panel for 3D volumes that shows a still preview rather than the volume itself: a left
 * column with the web search panel, the preview on the right of a split pane, and a ROI manager
 * along the bottom. The preview is a PNG beside the volume file, falling back to a bundled
 * placeholder and then to a text label, and is scaled down when larger than the configured size.
 * No ImageJ image is built, so the interface getters return null.
 */
package dfki.km.medico.demo.gui.image;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.image.ImageUtils;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.demo.gui.roi.ImgROIManagerActionListener;
import dfki.km.medico.demo.gui.roi.ROIManager;

import ij.ImagePlus;
import ij.gui.ImageCanvas;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.node.URI;

public class Img3DHandler extends ImageHandlerBase implements ImageHandlerInterface
{
   private static final long serialVersionUID = -8130199596755472389L;
   private static final Logger logger = Logger.getLogger(Img3DHandler.class.getCanonicalName());

   /**
    * Image region URI passed in by the caller; the ROI manager is built on it, whereas
    * medicoResource may point at the volume file found through hasComponent.
    */
   private URI mieoInformationElementUri;

   public Img3DHandler(MedicoResource medicoResource, URI mieoInformationElementUri)
   {
      super(medicoResource);
      logger.debug("instantiating a Img3DHandler for URI " + mieoInformationElementUri);
      this.mieoInformationElementUri = mieoInformationElementUri;
      this.setName("ImageHandler");
      this.setLayout(new BorderLayout());

      Box leftPanel = new Box(BoxLayout.Y_AXIS);
      leftPanel.add(new SearchTheWebPanel());
      // Fixed 300 pixel gap under the search panel pads out the left column.
      leftPanel.add(Box.createVerticalStrut(300));

      // create the main split pane
      JSplitPane hpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, createOverViewImage());

      // add the split pane into the content pane...
      this.add(hpane, BorderLayout.CENTER);

      // create roi manager
      this.add(createRoiManager(), BorderLayout.SOUTH);
   }

   /**
    * creates the lower part of the Image3DHandler for the region of interest manipulation.
    * 
    * @return JPanel roisPanel
    */
   private JPanel createRoiManager()
   {
      ROIManager roiManager = new ROIManager(mieoInformationElementUri);
      ImgROIManagerActionListener rmal = new ImgROIManagerActionListener(roiManager);
      roiManager.setActionListener(rmal);
      roiManager.loadExistingAnnotations();
      return roiManager;
   }

   /**
    * loads and returns the overview picture.
    * 
    * @return JLabel overviewLabel
    */
   private JLabel createOverViewImage()
   {
      // String replace swaps every occurrence and is case-sensitive: "/d/a.img.x/s.img" becomes
      // "/d/a.png.x/s.png", while "S.IMG" stays as it is, so the volume file itself is tried as
      // the preview.
      String overviewImageFileName = medicoResource.getFile().getAbsolutePath().replace(".img",
         ".png");

      Image image = null;
      File file;

      if(new File(overviewImageFileName).exists())
      {
         try
         {
            file = new File(overviewImageFileName);
            // ImageIO.read returns null when no reader can decode the file, which also leads to
            // the placeholder below.
            image = ImageIO.read(file);
         }
         catch(IOException e)
         {
            e.printStackTrace();
         }
      }
      // Also a preview that cannot be read gives the placeholder.
      if(image == null)
      {
         try
         {
            // Relative path, resolved against the working directory, so the placeholder is found
            // only when the program runs from the project root.
            file = new File("src/main/resources/icons/" + "noPreviewAvailable.png");
            image = ImageIO.read(file);
         }
         catch(IOException e)
         {
            e.printStackTrace();
         }
      }

      if(image == null)
      {
         // not even the placeholder could be read
         return new JLabel("No preview available");
      }

      // A non-numeric setting makes parseInt throw NumberFormatException out of the constructor.
      int maxSize = Integer.parseInt(Config.getInstance().getProperty("maximumImageSize")) - 100;

      // scaling the image
      BufferedImage bufferedImage = ImageUtils.toBufferedImage(image);
      if((bufferedImage.getHeight() > maxSize) || (bufferedImage.getWidth() > maxSize))
      {
         int longestSide = 0;
         if(bufferedImage.getHeight() > bufferedImage.getWidth())
         {
            longestSide = bufferedImage.getHeight();
         }
         else
         {
            longestSide = bufferedImage.getWidth();
         }
         // Float division keeps the fraction: with maximumImageSize 800, maxSize is 700 and a
         // 1400x1000 preview gets scale 0.5 and becomes 700x500.
         float scale = (float)maxSize / longestSide;

         AffineTransform tx = new AffineTransform();
         tx.scale(scale, scale);
         AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
         // With a null destination, filter creates a new image sized to the transformed bounds.
         image = op.filter(ImageUtils.toBufferedImage(image), null);
      }

      JLabel result = new JLabel(new ImageIcon(image));
      result.setBorder(BorderFactory.createCompoundBorder(
         BorderFactory.createTitledBorder("Preview Image"), BorderFactory.createEmptyBorder(3, 3,
            3, 3)));
      return result;
   }

   // Interface methods
   @Override
   public ImageCanvas getImageCanvas()
   {
      // Callers of the interface must accept null, as this viewer holds no ImagePlus or
      // ImageCanvas.
      return null;
   }

   @Override
   public ImagePlus getImagePlus()
   {
      return null;
   }

   @Override
   public void repaintMe()
   {
   }
}
