package dfki.km.medico.demo.gui.management;

import dfki.km.medico.common.config.Config;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

/**
 * Call external browser to resolve URIs
 * 
 * 
 */
public class Browser {

    /**
     * Self
     */
    private static Browser instance = null;

    /**
     * Browser set in the configuration, or null if no browser was set
     */
    private String browser;
    
    /**
     * 
     * @return {@link Browser}
     */
    public static Browser getInstance() {
	// Lazily created on first use and then shared.
	if (instance == null) {
	    instance = new Browser();
	}
	return instance;
    }

    /**
     * Constructor
     */
    public Browser() {
	// Read once at construction, so changes to the "browser" property take effect only for a new
	// instance.
	if (Config.getInstance().containsProperty("browser")){
	    browser = Config.getInstance().getProperty("browser");
	} else {
	    browser = null;
	}
    }

    /**
     * 
     * @param uri as String
     */
    public void browse(final String uri) {
	try {
	    // A malformed URI is only printed, and no browser is opened.
	    browse(new URI(uri));
	} catch (URISyntaxException e) {
	    e.printStackTrace();
	}
    }
    
    /**
     * call default browser (or user specified browser) for given uri
     * 
     * @param uri
     */
    public void browse(final URI uri) {
	// Without a configured browser the desktop default handler is used; failures there are
	// reported to the user in a dialog.
	if(browser == null){
	    try {
		Desktop.getDesktop().browse(uri);
	    } catch (IOException | UnsupportedOperationException e) {

		System.err.println("IOException because of invalid URI: " + uri);
		e.printStackTrace();
		JOptionPane
			.showMessageDialog(
						null,
						"The system's browser could not be accessed. \n" +
						"You can use the possibility to set the browser manually " +
						"(look for detailed information in README.txt)",
						"Error + Information", JOptionPane.ERROR_MESSAGE);
	    }
	} else {
	    try {
		// The configured value is used as a command prefix, and the URI is appended after a single
		// space.
		Runtime.getRuntime().exec(browser + " " + uri.toString());
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
    }
}
