/*
 * Builds the WebDAV browser panel: a URL field pre-filled from the "DefaultWebDavUrl" config
 * property, Go and Up buttons, and a scrollable listing that a WebdavEntryTable renders and
 * navigates. The Go button lists the directory typed in the field, and the Up button moves the
 * listing one level up. If an image is already open, the panel shows an error dialog and is left
 * empty.
 */
package dfki.km.medico.demo.gui.webdavbrowser;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.demo.common.config.Setup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class WebdavBrowserComponent extends JPanel
{
  private static final long serialVersionUID = 8284382894549706546L;

  public WebdavBrowserComponent()
  {
    boolean bShowDialog = true;
    // A non-null curve in Setup means an image is open; WebdavEntryTable sets it when a DICOM file
    // is opened, so only one image can be browsed to at a time.
    if(Setup.getInstance().getCurve()!=null)
    {
      JOptionPane.showMessageDialog(null, "Please close the current opened image before opening a new one.", "Information", JOptionPane.ERROR_MESSAGE);
      bShowDialog = false;      
    }
    
    if(bShowDialog)
    {
    
      this.setLayout(new BorderLayout());
      // Declared final so the anonymous button listeners below can capture it; both buttons share
      // this one table and its current directory.
      final WebdavEntryTable webdavEntryTable = new WebdavEntryTable();
      
      // Create top button bar
      JPanel topPanel = new JPanel();
      topPanel.setLayout(new FlowLayout());
  
      JLabel jLabel = new JLabel("URL:");
      topPanel.add(jLabel);
      
      // The field starts 30 columns wide and holds the configured default URL, which is listed
      // only after Go is pressed.
      final JTextField urlTextField = new JTextField(Config.getInstance().getProperty("DefaultWebDavUrl"),30);
      topPanel.add(urlTextField);
      
      JButton goButton = new JButton("Go");
      topPanel.add(goButton);
      
      this.add(topPanel,BorderLayout.NORTH);
      
      goButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          webdavEntryTable.changeDirectory(urlTextField.getText());
        }
      });
      
      JButton upButton = new JButton("Up");
      topPanel.add(upButton);
      
      this.add(topPanel,BorderLayout.NORTH);
      
      upButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          webdavEntryTable.goOneDirectoryUp();
        }
      });
  
      // getTableComponent creates the editor pane that changeDirectory later writes into, so it
      // has to run here, before any button can be pressed.
      JScrollPane resultScrollPane = new JScrollPane(webdavEntryTable.getTableComponent());
      resultScrollPane.setPreferredSize(new Dimension(900, 700));
      this.add(resultScrollPane, BorderLayout.CENTER);
    }
  }
}
