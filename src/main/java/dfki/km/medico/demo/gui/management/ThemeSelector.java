package dfki.km.medico.demo.gui.management;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.UIManager;

/**
 * ThemeSelector chooses the Look'n'Feel for the operating system (OS X: Aqua; Windows XP and Vista: Windows;
 * Linux: GTK; Else: System default)
 * 
 * 
 */
public class ThemeSelector {

    /**
     * Map of Operating Systems and associated preferred Look'n'Feel
     */
    Map<String, String> osToLookAndFeel;

    /**
     * Self
     */
    private static ThemeSelector instance;

    /**
     * 
     * @return {@link ThemeSelector}
     */
    public static ThemeSelector getInstance() {
	if (instance == null) {
	    instance = new ThemeSelector();
	}
	return instance;
    }

    /**
     * Constructor
     */
    private ThemeSelector() {
	// Keys must equal the "os.name" system property exactly. For example, "Windows 7" has no entry
	// and falls back to the system look and feel.
	osToLookAndFeel = new HashMap<String, String>();
	osToLookAndFeel.put("Mac OS X", "apple.laf.AquaLookAndFeel");
	osToLookAndFeel.put("Windows XP",
	"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	osToLookAndFeel.put("Windows Vista",
	"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	osToLookAndFeel.put("Linux",
	"com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
    }

    /**
     * 
     * @return operating system as String
     */
    public String getOSInformation() {
	return java.lang.System.getProperty("os.name");
    }

    /**
     * 
     * @return Look'n'Feel as String
     */
    public String getTheme() {
	// A missing OS entry yields null, which is mapped to the platform default class name below.
	String theme = osToLookAndFeel.get(getOSInformation());
	if (theme == null) {
	    return UIManager.getSystemLookAndFeelClassName();
	}
	return theme;
    }

    /**
     * Prints all system properties.
     * 
     * @param args
     */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) {

	// Diagnostic helper for finding the exact "os.name" value to add to the map above.
	Set systemProperties = System.getProperties().entrySet();

	for (Iterator propertiesIterator = systemProperties.iterator(); propertiesIterator
	.hasNext();) {
	    System.out.println((Map.Entry) propertiesIterator.next());
	}
    }
}
