/*
 * Builds a settings panel with three tabs. Each tab holds a combo box and a Set button that pushes
 * the chosen value into shared singletons. A choice takes effect only when Set is pressed. The
 * language tab sends the mapped language tag to both the URI resolver and Setup, and updates the
 * ROI manager when windows are open. The search tab writes the depth to Setup, and the body region
 * tab writes to the current image handler from Windows. Options come from a language properties
 * file, a fixed list and a text file of body region codes.
 */
package dfki.km.medico.demo.common.config;

import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.gui.management.Windows;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class MedicoConfigComponent extends JPanel {
    
    private static final long serialVersionUID = 4019608331820493979L;
    
    private static final Logger logger = Logger.getRootLogger();
    
    public MedicoConfigComponent(){
        setLayout(new FlowLayout());
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Language",changePreferredAnnotationLanguage());
        tabbedPane.addTab("Search",changeSemanticSearchDepth());
        tabbedPane.addTab("BodyRegion", changeBodyRegion());
        
        this.add(tabbedPane, BorderLayout.CENTER );
    }
    
    /**
     * Offers "none" followed by each trimmed line of the body region codes file; "none" means no
     * region and corresponds to null in both directions.
     */
    public JComponent changeBodyRegion(){
        final JPanel panel = new JPanel();
        panel.setBorder( BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("User"), BorderFactory.createEmptyBorder(3,3,3,3)) );
        panel.setLayout(new FlowLayout());
        
        List<String> bodyRegions = new ArrayList<String>();
        
        bodyRegions.add("none");
        
        try { 
            BufferedReader in = new BufferedReader(new FileReader("src/main/resources/data/bodyRegionCodes.txt")); 
            String line; 
            while ((line = in.readLine()) != null) { 
                bodyRegions.add(line.trim()); 
            } 
            in.close(); 
        } catch (IOException e) { 
            e.printStackTrace(); 
        }

        
        final JComboBox comboBox = new JComboBox(bodyRegions.toArray(new String[bodyRegions.size()]));
        // Preselection is "none" when there is no image handler or it has no region, and the
        // handler's region when that region is in the list. An unlisted region only logs a warning
        // and leaves the box on its first item, which is "none".
        if ( Windows.getInstance().getImageHandler() != null ){
            if ( Windows.getInstance().getImageHandler().getBodyRegion() == null ){
                comboBox.setSelectedItem("none");
            } else if ( bodyRegions.contains( Windows.getInstance().getImageHandler().getBodyRegion() ) ){
                comboBox.setSelectedItem( Windows.getInstance().getImageHandler().getBodyRegion() );
            } else {
                logger.warn("Image contains unstandardized Body Part Examined");
            }
        } else {
            comboBox.setSelectedItem("none");
        }
        
        
        
        panel.add(comboBox);

        JButton buttonSet = new JButton( "Set");
        buttonSet.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                String selectedValue = (String) comboBox.getSelectedItem();
                // Without an image handler the button has no effect.
                if ( Windows.getInstance().getImageHandler() != null ){
                    if ( selectedValue.equals("none") ){
                        Windows.getInstance().getImageHandler().setBodyRegion(null);
                    } else {
                        Windows.getInstance().getImageHandler().setBodyRegion(selectedValue);
                    }
                    
                }
            }
        });
        panel.add( buttonSet );
        
        return panel;

    }
    
    public JComponent changeSemanticSearchDepth(){
        final JPanel panel = new JPanel();
        panel.setBorder( BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Search Depth"), BorderFactory.createEmptyBorder(3,3,3,3)) );
        panel.setLayout(new FlowLayout());
        // Every fixed choice is a plain integer string, so the parse in the listener gets only
        // these values. The box starts on "0" regardless of the depth currently held by Setup,
        // whose default is 1000.
        final JComboBox comboBox = new JComboBox(new String[] { "0", "1", "5", "10", "1000" });
        
        panel.add(comboBox);

        JButton buttonSet = new JButton( "Set");
        buttonSet.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                String selectedValue = (String) comboBox.getSelectedItem();
                Setup.getInstance().setSemanticSearchDepth( Integer.parseInt( selectedValue ) );
            }
        });
        panel.add( buttonSet );
        
        return panel;
        
    }
    
    
    
    /**
     * The keys of the language definitions file are shown as choices, and the value of the chosen
     * key is the tag passed on. For example, a key whose value is "en" sends "en" to both the
     * resolver and Setup.
     */
    public JComponent changePreferredAnnotationLanguage(){
        final JPanel panel = new JPanel();
        panel.setBorder( BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Language"), BorderFactory.createEmptyBorder(3,3,3,3)) );
        panel.setLayout(new FlowLayout());
        
        final Properties properties = new Properties();
        try {
            properties.load(new FileInputStream("src/main/resources/config/xmlLangDefinitions.properties"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // The keys come from a hash table, so the option order is not the order of the file; if
        // loading failed, the box has no options.
        final JComboBox  comboBox = new JComboBox( properties.keySet().toArray( new String[properties.keySet().size()]) );
        panel.add(comboBox);

        JButton buttonSet = new JButton( "Set");
        buttonSet.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                String selectedlanguage = (String) comboBox.getSelectedItem();
                UriResolver.getInstance().setPreferredAnnotationLanguage( properties.getProperty( selectedlanguage ) );
                // The resolver and Setup receive the same tag, keeping the two in step; the ROI
                // manager update below is skipped while no window is open.
                Setup.getInstance().setCurrentLanguage( properties.getProperty( selectedlanguage ) );
                if( Windows.getInstance().getWindowCount() > 0 ){
                    Windows.getInstance().getROIManager().update();
                }
                
            }
        });
        panel.add( buttonSet );
        
        return panel;
    }

}
