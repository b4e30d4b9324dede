package dfki.km.medico.demo.gui.image;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.image.ImageUtils;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.demo.gui.roi.ROIManager;
import dfki.km.medico.demo.gui.roi.SwfROIManagerActionListener;

import ij.ImagePlus;
import ij.gui.ImageCanvas;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.apache.log4j.Logger;

/**
 * Viewer for PDF files. It shows the first page as an image, a search panel and an external-viewer
 * button on the left, and a region-of-interest manager below it.
 */
public class PdfHandler extends ImageHandlerBase implements ImageHandlerInterface
{
   private static final long serialVersionUID = -8130199596755472389L;
   private static final Logger logger = Logger.getLogger(PdfHandler.class.getCanonicalName());

   public PdfHandler(MedicoResource medicoResource)
   {
      super(medicoResource);

      logger.debug("instantiating a PdfHandler for file "
         + medicoResource.getFile().getAbsolutePath());
      this.setName("ImageHandler");
      this.setLayout(new BorderLayout());

      Box leftPanel = new Box(BoxLayout.Y_AXIS);
      leftPanel.add(new SearchTheWebPanel());
      leftPanel.add(Box.createVerticalStrut(5));
      leftPanel.add(createExternalFunctionsPanel());
      leftPanel.add(Box.createVerticalStrut(270));

      // create the main split pane
      JSplitPane hpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, loadPdf());

      // add the split pane into the content pane...
      this.add(hpane, BorderLayout.CENTER);

      // create roi manager
      this.add(createRoiManager(), BorderLayout.SOUTH);
   }

   /**
    * creates the lower part of the PdfHandler for the region of interest manipulation.
    * 
    * @return JPanel roisPanel
    */
   private JPanel createRoiManager()
   {
      // ROIs are keyed by the resource's own URI.
      ROIManager roiManager = new ROIManager(medicoResource.getRDF2GoURI());
      SwfROIManagerActionListener rmal = new SwfROIManagerActionListener(roiManager);
      roiManager.setActionListener(rmal);
      // The type column is hidden because PDF annotations carry no annotation type.
      roiManager.setShowTypeColumn(false); // no annotation type allowed.
      roiManager.loadExistingAnnotations();
      return roiManager;
   }

   /**
    * renders the first page of the pdf file and returns it as picture.
    * 
    * @return JLabel overviewLabel
    */
   private JLabel loadPdf()
   {
      PDFFile pdffile = null;
      try
      {
         // The whole file is mapped read-only into memory; the mapping stays valid after the file
         // is closed. Errors while opening, mapping or parsing are printed, and the viewer then
         // says that the PDF could not be read.
         RandomAccessFile raf = new RandomAccessFile(medicoResource.getFile(), "r");
         FileChannel channel = raf.getChannel();
         ByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
         raf.close();
         pdffile = new PDFFile(buf);
      }
      catch(FileNotFoundException e)
      {
         e.printStackTrace();
      }
      catch(IOException e)
      {
         e.printStackTrace();
      }

      if(pdffile == null)
      {
         return new JLabel("The PDF file could not be read.");
      }

      // we only display the first page of the pdf file (i.e. page with index 1).
      PDFPage pdfPage = pdffile.getPage(1);

      // The bounding box is in floating-point page units and the casts truncate it. For example,
      // 595.3 x 841.9 becomes 595 x 841 pixels, one pixel per page unit.
      Rectangle rectangle =
         new Rectangle(0, 0, (int)pdfPage.getBBox().getWidth(), (int)pdfPage.getBBox().getHeight());

      // With blocking set, getImage returns only after the page is fully rendered, so the scaling
      // below sees a complete image.
      Image image =
         pdfPage.getImage(rectangle.width, rectangle.height, // width & height
            rectangle, // clip rect
            null, // null for the ImageObserver
            true, // fill background with white
            true // block until drawing is done
            );

      // The same 100-pixel margin and integer parsing are used as in Img3DHandler.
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
         // For example, a 595x841 page with maxSize 700 scales by about 0.832 to roughly 495x700.
         float scale = (float)maxSize / longestSide;

         AffineTransform tx = new AffineTransform();
         tx.scale(scale, scale);
         AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
         image = op.filter(ImageUtils.toBufferedImage(image), null);
      }

      return new JLabel(new ImageIcon(image));
   }

   private JPanel createExternalFunctionsPanel()
   {
      JPanel panel = new JPanel();
      panel.setName("externalFunctionsPanel");
      panel.setBorder(BorderFactory.createCompoundBorder(
         BorderFactory.createTitledBorder("External Functions"),
         BorderFactory.createEmptyBorder(3, 3, 3, 3)));

      JButton openInAcrobatButton = new JButton("Open in PDF Viewer");
      openInAcrobatButton.setMinimumSize(new Dimension(139, 23));
      openInAcrobatButton.setPreferredSize(new Dimension(139, 23));
      openInAcrobatButton.setMaximumSize(new Dimension(139, 23));
      openInAcrobatButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            // The path is read when the button is clicked, and the viewer is started with start()
            // rather than run inside the click handler.
            PdfViewerThread pvt =
               new PdfViewerThread(PdfHandler.this.medicoResource.getFile().getAbsolutePath());
            pvt.start();
         }
      });
      panel.add(openInAcrobatButton);
      return panel;
   }

   // Interface methods
   @Override
   public ImageCanvas getImageCanvas()
   {
      // There is no ImageJ canvas for PDFs.
      return null;
   }

   @Override
   public ImagePlus getImagePlus()
   {
      // There is no ImagePlus for PDFs.
      return null;
   }

   @Override
   public void repaintMe()
   {
   }
}
