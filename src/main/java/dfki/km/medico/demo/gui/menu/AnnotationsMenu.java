/*
 * Builds the "Annotations" menu with four items: LML import, RDF import, export and save. All four
 * items share one AnnotationsMenuActionListener, which tells them apart only by their action
 * command.
 */
package dfki.km.medico.demo.gui.menu;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Menu (part) for Annotation-related actions.
 * 
 * 
 */
public class AnnotationsMenu extends JMenu {
    /**
     * SerialVersionUID.
     */
    private static final long serialVersionUID = -6077501113586598514L;

    // *** Constructors. *** //

    /**
     * Constructor.
     */
    public AnnotationsMenu() {
	super("Annotations");

	// One listener instance serves all items, so each action command set below must match a string
	// compared in AnnotationsMenuActionListener.actionPerformed, or the click does nothing.
	ActionListener annotationsMenuActionListener = new AnnotationsMenuActionListener();

	JMenuItem importLml = new JMenuItem("Import LML");
	importLml.setActionCommand("importLml");
	importLml.addActionListener(annotationsMenuActionListener);
	this.add(importLml);

	JMenuItem importRdf = new JMenuItem("Import RDF");
	importRdf.setActionCommand("importRdf");
	importRdf.addActionListener(annotationsMenuActionListener);
	this.add(importRdf);

	JMenuItem exportAnnotations = new JMenuItem("Export annotations");
	exportAnnotations.setActionCommand("exportAnnotations");
	exportAnnotations.addActionListener(annotationsMenuActionListener);
	this.add(exportAnnotations);

	// "saveAnnotations" writes to the configured local store file, while "exportAnnotations" asks
	// the user for a target file.
	JMenuItem saveAnnotations = new JMenuItem("Save annotations");
	saveAnnotations.setActionCommand("saveAnnotations");
	saveAnnotations.addActionListener(annotationsMenuActionListener);
	this.add(saveAnnotations);


    }

}
