package dfki.km.medico.demo.gui.annotate;

import dfki.km.medico.common.sayt.SAYTListML;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.sayt.SAYTPanel;
import dfki.km.medico.demo.triplestore.Constrainer;
import dfki.km.medico.tsa.generated.unified.InformationElement;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.node.URI;

public class AddAnnotationsComponent extends JPanel {

	private static final long serialVersionUID = -6904838554858698939L;
	private String saytListIdentifier;
	private URI annotationProperty;
	private InformationElement imageRegion;
	private Constrainer constrainer;
	
	/**
	 * Field initializers run before the constructor body, so this holds the time the instance was
	 * created.
	 */
	final long start = System.currentTimeMillis();
	
	private static Logger logger = Logger.getLogger(AddAnnotationsComponent.class.getSimpleName());
	
	/**
	 * This component allows the user to add annotations from a SAYTList to
	 * a specific region in the image.
	 * 
	 * @param region Region to which the annotations shall be RELATED.
	 * @param saytListIdentifier Key to UriResolver to pull the SAYTList for this process
	 * @param annotationProperty Properti that shall be used for the relation
	 */
	public AddAnnotationsComponent(InformationElement region, String saytListIdentifier, URI annotationProperty) {
		
		logger.debug("Instantiated new AddAnnotationsComponent");
		logger.debug("saytListIdentifier="+saytListIdentifier);
		logger.debug("annotationProperty="+annotationProperty);
		logger.debug("region="+region);
		this.saytListIdentifier = saytListIdentifier;
		this.annotationProperty = annotationProperty;
		this.imageRegion = region;
		initializeGui();
	}
	
	public void initializeGui() {
		this.setLayout(new BorderLayout());
		// Created here because only the Constrain button's listener uses it.
		constrainer = new Constrainer();
		
		/**
		 * Panel with the annotation tables
		 */
		JPanel annotationTablesPanel = new JPanel(); 
		annotationTablesPanel.setLayout(new GridLayout(1,2));
		
		// The same list goes to both the SAYT panel and the table, so a label chosen in the combo
		// box can be mapped back to its URI.
		SAYTListML saytList = UriResolver.getInstance().getSaytList(saytListIdentifier);
		SAYTPanel saytPanel = new SAYTPanel(saytList);
		
		// A Swing component has only one parent, so when the table adds this combo box to its own
		// panel, it moves out of saytPanel.
		final JComboBox saytComboBox = saytPanel.getComboBox();
		
		AnnotationsTable annotationsTable = new AnnotationsTable(saytComboBox, saytList, annotationProperty, this.imageRegion);		
		// GridLayout ignores the NORTH constraint and places components in the order they are
		// added.
		annotationTablesPanel.add(annotationsTable, BorderLayout.NORTH);

		this.add(annotationTablesPanel, BorderLayout.CENTER);
	}
	
	private JButton createConstrainButton(final SAYTPanel otherSAYTPanel) {
		JButton button = new JButton("Constrain");
		button.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// The current image is read from Setup when the button is clicked, not when the
				// button is created.
				otherSAYTPanel.setItemList(constrainer.getConstrainedDiseases(Setup.getInstance().getCurve().getRDF2GoURI()));
			}});
		
		return button;
	}
}
