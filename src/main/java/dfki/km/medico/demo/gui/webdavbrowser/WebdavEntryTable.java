/*
 * Shows a WebDAV directory as an HTML table of links in a read-only editor pane and reacts when a
 * link is clicked. changeDirectory lists the children of a URL and records it as the current
 * directory, and goOneDirectoryUp derives the parent from that recorded URL. Clicking a directory
 * link opens that directory. Clicking a link ending in ".dcm" stores the resource as the current
 * curve in Setup, broadcasts the link over the SocketServer and opens a view frame showing the
 * image. The pane must be created with getTableComponent before any listing is rendered.
 */
package dfki.km.medico.demo.gui.webdavbrowser;

import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.resources.ResourceResolver;
import dfki.km.medico.common.resources.WebDavAccess;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.image.Dicom2DImageHandler;
import dfki.km.medico.demo.socketServer.SocketServer;

import java.io.File;
import java.net.URISyntaxException;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.talsaRex.ui.TalsaRex;

public class WebdavEntryTable implements HyperlinkListener
{
  /**
   * Created by getTableComponent; updateTable writes into it, so no listing can be shown before
   * that call.
   */
  private JEditorPane resultTable;
  /**
   * URL of the directory shown last; stays null until a directory has been opened, which
   * goOneDirectoryUp checks.
   */
  private String currentUrl;

  /**
   * Instantiates a new webdav entry table.
   */
  public WebdavEntryTable()
  {
  }
  
  /**
   * Gets the table component.
   *
   * @return the component that represents the underlying table
   */
  public JEditorPane getTableComponent()
  {
    // Each call builds a fresh pane and rebinds the field, so later listings go only to the pane
    // returned last.
    this.resultTable = new JEditorPane();
    this.resultTable.setEditable(false);
    this.resultTable.setContentType("text/html");
    this.resultTable.addHyperlinkListener(this);
    
    // Starts the pane with a single blank so that it displays empty until the first listing
    // replaces it.
    this.resultTable.setText(" ");
    
    return this.resultTable;
  }

  public void hyperlinkUpdate(HyperlinkEvent evt)
  {
    if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
    {
      // The choice rests only on the link text: anything not ending in ".dcm" is treated as a
      // possible directory and checked on the server.
      if(!evt.getDescription().endsWith(".dcm"))
      {
        try
        {
          MedicoResource mr =  new MedicoResource(evt.getURL().toURI());
          if (mr.isDirectory())
          {
            changeDirectory(evt.getDescription());
            // Replaces the URL that changeDirectory stored with the link's absolute URL string.
            this.currentUrl = evt.getURL().toString();
          }
          else
          {
            // if its not a directory, than its neither a dicom file nor
            // a directory so don't accept it
            JOptionPane.showMessageDialog(null, "Selected file is neither a directory nor a DICOM file.", "Warning", JOptionPane.ERROR_MESSAGE);
          }
        }
        catch (URISyntaxException e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        MedicoResource medicoResource = null;
        try
        {
          medicoResource = new MedicoResource(evt.getURL().toURI());
        }
        catch (URISyntaxException e)
        {
          e.printStackTrace();
          JOptionPane.showMessageDialog(null, evt.getDescription() + " is no valid url or does not exist.", "Warning", JOptionPane.ERROR_MESSAGE);
          return;
        }
        
        // The resource is stored before the frame opens because the frame title below is read back
        // from Setup's curve.
        Setup.getInstance().setCurve(medicoResource);
        SocketServer.getInstance().send(evt.getDescription());
        
        JInternalFrame frame = null;
        try
        {
          // If the view cannot be opened, the method returns without adding an image handler, but
          // the curve set above stays in Setup.
          frame = TalsaRex.showView("plugins/views/HiddenPlugins/RadSemImagePanel",null);
          frame.setTitle(Setup.getInstance().getCurve().getRDF2GoURI().toString());
        }
        catch (Exception e)
        {
          // no frame to show the image in
          e.printStackTrace();
          return;
        }
        
        frame.add(new Dicom2DImageHandler(medicoResource));
        frame.pack();
        frame.repaint();
      }
    }
  }

  /**
   * Change the current working directory
   * @param url the webdav url of the new working directory
   * @see ResourceResolver
   */
  public void changeDirectory(String url)
  {
    String result = "";

    MedicoResource mr = new MedicoResource(url);
    // Only an existing directory is listed; anything else gets a warning dialog and leaves
    // currentUrl unchanged.
    if (mr.exists() && mr.isDirectory())
    {
      for (String s : ResourceResolver.getChildren(url))
      {
        // Skip hidden entries such as .DS_Store
        if (s.startsWith(".")) {
          continue;
        }
        
        // An entry gets a row only if it ends in ".dcm" or ".txt" or is a WebDAV collection; any
        // other child leaves middle empty and is left out.
        String middle = "";
        if (s.endsWith(".dcm"))
        {
          middle = "<img src=" + new File("src/main/resources/icons/dicom.png").toURI() + "></img>\n";
        }
        else if (s.endsWith(".txt"))
        {
          middle = "<img src=" + new File("src/main/resources/icons/textfile.png").toURI() + "></img>\n";          
        }
        else if (WebDavAccess.isCollection(url + s))
        {
          middle = "<img src=" + new File("src/main/resources/icons/folder.png").toURI() + "></img>\n";
        }
            
        String start = "<tr>";
        start += "<td>";

        String end = "</td>";
        end += "<td>";
        // Each child string is appended to url as given, and the result is escaped once and used
        // as both the href value and the link text, so quotes and angle brackets cannot break the
        // markup.
        String entryUrl = escapeHtml(url + s);
        end += "<a href=\"" + entryUrl + "\">" + entryUrl + "</a>\n";
        end += "</td></tr>";
        
        result += middle.equals("") ? "" : start + middle + end;
      }

      this.updateTable(result);
      this.currentUrl = url;
    }
    else
    {
      JOptionPane.showMessageDialog(null, mr.getJavaURI().toString() + " is no valid url or does not exist.", "Warning", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * go one directory up
   */
  public void goOneDirectoryUp()
  {
    // nothing to go up from before a directory has been opened
    if (this.currentUrl == null)
    {
      return;
    }
    String newUrl = this.currentUrl.substring(0,this.currentUrl.substring(0, this.currentUrl.length()-1).lastIndexOf("/")+1);

    this.changeDirectory(newUrl);
  }

  /**
   * Escapes the characters that have a special meaning in HTML text and attributes.
   */
  private static String escapeHtml(String text)
  {
    // Replaces the five characters that are special in HTML text and quoted attributes with
    // entities and copies every other character unchanged.
    StringBuilder sb = new StringBuilder(text.length());
    for (char c : text.toCharArray())
    {
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Renders the given table rows into the result pane.
   */
  private void updateTable(String entryString)
  {
    // The rows are wrapped in a complete HTML document, so an empty directory shows an empty
    // table.
    String tableContents = "<html><head></head><body><table>";
    tableContents += entryString;
    tableContents += "</table></body></html>";

    this.resultTable.setText(tableContents);
  }
}
