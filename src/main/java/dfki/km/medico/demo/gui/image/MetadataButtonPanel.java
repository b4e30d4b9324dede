/*
 * Small titled panel with two stacked buttons that open further views for the resource currently
 * set as curve in Setup. Show opens a metadata panel; Time Line resolves the curve's URI to a
 * patient and opens that patient's history, or shows a message dialog when no patient is found.
 * Both button handlers run on the Swing event thread and print any exception instead of passing it
 * on.
 */
package dfki.km.medico.demo.gui.image;

import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.demo.gui.metadata.MetadataPanel;
import dfki.km.medico.demo.gui.metadata.MetadataResolver;
import dfki.km.medico.demo.gui.timeline.PatientHistory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MetadataButtonPanel extends JPanel
{
   private static final long serialVersionUID = -8790607566685774477L;
   private static final Logger logger = Logger.getLogger(MetadataButtonPanel.class.getSimpleName());

   public MetadataButtonPanel()
   {
      this.setName("MetadataButtonPanel");
      this.setBorder(BorderFactory.createCompoundBorder(
         BorderFactory.createTitledBorder("Metadata"), BorderFactory.createEmptyBorder(3, 3, 3, 3)));

      Box box = new Box(BoxLayout.Y_AXIS);

      JButton buttonShowMetadata = new JButton("Show");
      // Equal minimum, preferred and maximum sizes stop BoxLayout from stretching the button to
      // the box width, so both buttons stay 139x23.
      buttonShowMetadata.setMinimumSize(new Dimension(139, 23));
      buttonShowMetadata.setPreferredSize(new Dimension(139, 23));
      buttonShowMetadata.setMaximumSize(new Dimension(139, 23));
      buttonShowMetadata.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            try
            {
               TalsaRexPanelWrapper.wrap(new MetadataPanel(), "Metadata");
            }
            catch(Exception e1)
            {
               e1.printStackTrace();
            }
         }
      });
      box.add(buttonShowMetadata);
      // Keeps a 3 pixel gap between the two buttons.
      box.add(Box.createVerticalStrut(3));

      JButton buttonShowTimeLine = new JButton("Time Line");
      buttonShowTimeLine.setMinimumSize(new Dimension(139, 23));
      buttonShowTimeLine.setPreferredSize(new Dimension(139, 23));
      buttonShowTimeLine.setMaximumSize(new Dimension(139, 23));
      buttonShowTimeLine.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            try
            {
               // The curve is read at click time, so the timeline follows whichever resource was
               // last set, for example by the most recently constructed ImageHandlerBase.
               MetadataResolver metadataResolver =
                  new MetadataResolver(Setup.getInstance().getCurve().getRDF2GoURI());

               logger.debug("resolved '" + Setup.getInstance().getCurve().getRDF2GoURI()
                  + "' to patient URI '" + metadataResolver.getPatient() + "'");

               // A null patient only shows a dialog centered on screen, since no parent component
               // is passed.
               if(metadataResolver.getPatient() == null)
                  JOptionPane
                     .showMessageDialog(
                        null,
                        "Error while retrieving the mco:Patient instance for file '"
                           + Setup.getInstance().getCurve().getRDF2GoURI() + "'");
               else
                  TalsaRexPanelWrapper.wrap(
                     new PatientHistory(metadataResolver.getPatient()), "Patient Timeline");
            }
            catch(Exception e1)
            {
               // Any failure, including one from the resolver or the wrapper, is only printed; the
               // button stays usable for another try.
               e1.printStackTrace();
            }
         }
      });
      box.add(buttonShowTimeLine);

      this.add(box);
   }
}
