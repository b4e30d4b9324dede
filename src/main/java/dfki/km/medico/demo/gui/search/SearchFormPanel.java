package dfki.km.medico.demo.gui.search;

import dfki.km.medico.common.sayt.SAYTListML;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.gui.sayt.SAYTPanel;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A {@link JPanel} providing input elements which allow a user to enter user
 * specific search information.
 * The search information will be used to trigger a search mechanism which 
 * retrieves results from the semantic image annotations.
 */
public class SearchFormPanel extends JPanel {
	
	private static final long serialVersionUID = -3493073481387183631L;

	/**
	 * The anatomy ComboBox is filled from the anatomy SAYT list.
	 */
	private JComboBox anatomyComboBox;

	/**
	 * The disease ComboBox is filled from the disease SAYT list.
	 */
	private JComboBox diseaseComboBox;

	/**
	 * The characteristic ComboBox is filled from the characteristic SAYT list.
	 */
	private JComboBox characteristicComboBox;

	/**
	 * Using a JCheckBox it is possible to enable or disable the usage of the
	 * semantic query expansion component.
	 */
	private JCheckBox queryExpansionCheckBox;
	
	private final SAYTListML saytRadlex;
	private final SAYTListML saytDisease;
	private final SAYTListML saytCharacteristic;
	
	private final CertaintySliderPanel certaintySliderPanel = new CertaintySliderPanel();

	/**
	 * Creates the search form which consists of several panels to enter
	 * search information.
	 */
	public SearchFormPanel(SAYTListML saytRadlex, SAYTListML saytDisease, SAYTListML saytCharacteristic) {

		// Fields must be assigned before init(), which builds the SAYT panels from them.
		this.saytRadlex = saytRadlex;
		this.saytDisease = saytDisease;
		this.saytCharacteristic = saytCharacteristic;
		init();
	}

	/**
	 * Loads the same three lists QueryAnnotationsComponent passes in.
	 */
	public SearchFormPanel() {

		saytRadlex = UriResolver.getInstance().getSaytList("fma");
		saytDisease = UriResolver.getInstance().getSaytList("disease");
		saytCharacteristic = UriResolver.getInstance().getSaytList("observation");

		init();
	}
	
	private void init() {
		
		// Five rows, filled in the order of the add calls: anatomy, characteristic, disease,
		// certainty, query expansion. With the rows fixed at 5, a sixth component would make
		// GridLayout open a second column.
		setLayout(new GridLayout(5, 1));

		// Anatomy
		JPanel anatomyPanel = new JPanel();
		anatomyPanel.setLayout(new BoxLayout(anatomyPanel, BoxLayout.LINE_AXIS));
		JLabel anatomySearchTermsLabel = new JLabel("Anatomy: ");
		
		anatomyPanel.add(anatomySearchTermsLabel);
		// The glue pushes the combo box to the right edge of the row.
		anatomyPanel.add(Box.createHorizontalGlue());
		
		SAYTPanel anatomyTreePanel = new SAYTPanel(saytRadlex);
		anatomyComboBox = anatomyTreePanel.getComboBox();
		// BoxLayout honours the maximum size, so the box stays at most 150 by 23 pixels instead of
		// stretching.
		anatomyComboBox.setMaximumSize(new Dimension(150, 23));
		anatomyComboBox.setName("anatomyComboBox");
		anatomyPanel.add(anatomyComboBox);
		add(anatomyPanel);

		// Characteristic
		JPanel characteristicPanel = new JPanel();
		characteristicPanel.setLayout(new BoxLayout(characteristicPanel, BoxLayout.LINE_AXIS));
		JLabel characteristicSearchTermsLabel = new JLabel("Characteristic: ");
		
		characteristicPanel.add(characteristicSearchTermsLabel);
		characteristicPanel.add(Box.createHorizontalGlue());
		SAYTPanel characteristicTreePanel = new SAYTPanel(saytCharacteristic);
		characteristicComboBox = characteristicTreePanel.getComboBox();
		characteristicComboBox.setMaximumSize(new Dimension(150, 23));
		characteristicComboBox.setName("characteristicComboBox");
		characteristicPanel.add(characteristicComboBox);
		add(characteristicPanel);

		// Disease
		JPanel diseasePanel = new JPanel();
		diseasePanel.setLayout(new BoxLayout(diseasePanel, BoxLayout.LINE_AXIS));
		JLabel diseaseSearchTermsLabel = new JLabel("Disease: ");
		
		diseasePanel.add(diseaseSearchTermsLabel);
		diseasePanel.add(Box.createHorizontalGlue());
		SAYTPanel diseaseTreePanel = new SAYTPanel(saytDisease);
		diseaseComboBox = diseaseTreePanel.getComboBox();
		diseaseComboBox.setMaximumSize(new Dimension(150, 23));
		diseaseComboBox.setName("diseaseComboBox");
		diseasePanel.add(diseaseComboBox);
		add(diseasePanel);

		// Certainty (Slider with panel)		
		add(certaintySliderPanel);

		// Query expansion checkbox		
		Box queryExpansionRow = new Box(BoxLayout.X_AXIS);
		queryExpansionCheckBox = new JCheckBox();
		queryExpansionCheckBox
				.setToolTipText("This enables the retrieval engine to also use hierarchical \n"
						+ "information from the medical ontologies. Search results are \n"
						+ "retrieved based on semantic similarity.");
		queryExpansionCheckBox.setName("queryExpansionCheckBox");
		queryExpansionRow.add(queryExpansionCheckBox);
		queryExpansionRow.add(Box.createHorizontalStrut(5));
		JLabel queryExpansionLabel = new JLabel("Perform Query Expansion");
		queryExpansionLabel
				.setToolTipText("This enables the retrieval engine to also use hierarchical \n"
						+ "information from the medical ontologies. Search results are \n"
						+ "retrieved based on semantic similarity.");
		queryExpansionRow.add(queryExpansionLabel);
		queryExpansionRow.add(Box.createHorizontalGlue());
		add(queryExpansionRow);

		setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Search terms"), BorderFactory.createEmptyBorder(
				3, 3, 3, 3)));
	}

	/**
	 * Returns the chosen anatomy entry from the combo box.
	 * 
	 * @return the chosen anatomy or an empty string
	 */
	public String getAnatomy() {

		// getSelectedItem is null when nothing is chosen. Returning "" lets callers compare with
		// equals("") without a null check.
		if (anatomyComboBox.getSelectedItem() == null){
			return "";
		}else{
			return anatomyComboBox.getSelectedItem().toString();
		}
	}

	/**
	 * Returns the chosen disease entry from the combo box.
	 * 
	 * @return the chosen disease or an empty string
	 */
	public String getDisease() {

		if (diseaseComboBox.getSelectedItem() == null){
			return "";
		}else{
			return diseaseComboBox.getSelectedItem().toString();
		}
	}

	/**
	 * Returns the chosen characteristic entry from the combo box.
	 * 
	 * @return the chosen characteristic or an empty string
	 */
	public String getCharacteristic() {

		if (characteristicComboBox.getSelectedItem() == null){
			return "";
		}else{
			return characteristicComboBox.getSelectedItem().toString();
		}
	}

	public float getCertainty() {
		
		return certaintySliderPanel.getValue();
	}
	
	
	/**
	 * Returns whether the query shall be expanded, e.g. by adding hierarchical
	 * concepts from within the ontology.
	 * 
	 * @return if true, the query is expanded using the knowledge from the
	 *         medical ontology
	 */
	public boolean getQueryExpansion() {

		// This one flag controls expansion for anatomy, disease and characteristic alike.
		return queryExpansionCheckBox.isSelected();
	}
}
