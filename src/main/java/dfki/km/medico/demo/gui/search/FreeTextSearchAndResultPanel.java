/*
 * Builds a single search panel whose top area holds the query field with its Search button, a
 * certainty slider and a query-expansion checkbox, and whose centre holds the results table. The
 * panel is its own FreeTextSearchInterface. The Search button's listener receives this panel,
 * reads the inputs back through the getters below and writes results through
 * updateQueryResultTable.
 */
package dfki.km.medico.demo.gui.search;

import dfki.km.medico.semsearch.FreeTextSearchInterface;
import dfki.km.medico.semsearch.QueryResultList;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FreeTextSearchAndResultPanel extends JPanel implements FreeTextSearchInterface {
	
	
	private static final long serialVersionUID = 8357730578593804967L;
	
	private final JTextField searchTerms;
	
	private final CertaintySliderPanel certaintySliderPanel;

	private final JCheckBox queryExpansionCheckBox;
	
	private QueryResultsTable resultTable;

	public FreeTextSearchAndResultPanel() {	
		
		// BorderLayout gives the results table in the centre whatever space the search box at the
		// top leaves.
		this.setLayout(new BorderLayout());

		// Vertical box stacking three rows: query field plus button, then slider, then the
		// expansion checkbox.
		Box topPanel = new Box(BoxLayout.Y_AXIS);
		topPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Search arguments"), 
		        BorderFactory.createEmptyBorder(3, 3, 3, 3))
		        );
		JPanel searchTermsAndButtonPanel = new JPanel();
		searchTermsAndButtonPanel.setLayout(new FlowLayout());
		
		/*
		 * Initialize the text field that contains the query
		 */
		this.searchTerms = new JTextField(25);
		// A component name, separate from any visible text, by which the field can be looked up;
		// the Search button gets one too.
		this.searchTerms.setName("SearchTerms");
		searchTermsAndButtonPanel.add(this.searchTerms);
		
		
		/*
		 * Initialize the slider for annotation confidence
		 */
		this.certaintySliderPanel = new CertaintySliderPanel();
		
		// Only the table's component is added to the layout; the QueryResultsTable object is kept
		// so each search can refill it.
		this.resultTable = new QueryResultsTable();
		this.add(this.resultTable.getTableComponent(), BorderLayout.CENTER);
		
		
		/*
		 * Initialize the search button
		 */
		JButton searchButton = new JButton("Search");
		searchButton.setName("Search");
		// The listener gets this panel as its FreeTextSearchInterface, so clicking Search reads
		// this panel's field, slider and checkbox and fills this panel's table.
		searchButton.addActionListener(new FreeTextSearchActionListener(this));
		
		searchTermsAndButtonPanel.add(searchButton);
		topPanel.add(searchTermsAndButtonPanel);
		topPanel.add(this.certaintySliderPanel);
		
		
		/*
		 * Query expansion row
		 */
		JPanel queryExpansionRow = new JPanel();
		queryExpansionRow.setLayout(new FlowLayout());
		
		this.queryExpansionCheckBox = new JCheckBox();
		// The same tooltip is set on the checkbox and on its label, so hovering over either one
		// shows it.
		this.queryExpansionCheckBox.setToolTipText("This enables the retrieval engine to also use hierarchical \n" +
				"information from the medical ontologies. Search results are \n" + 
				"retrieved based on semantic similarity.");
		queryExpansionRow.add(this.queryExpansionCheckBox);
		queryExpansionRow.add(Box.createHorizontalStrut(5));
		JLabel queryExpansionLabel = new JLabel("Perform Query Expansion");
		queryExpansionLabel.setToolTipText("This enables the retrieval engine to also use hierarchical \n" +
				"information from the medical ontologies. Search results are \n" + 
				"retrieved based on semantic similarity.");
		queryExpansionRow.add(queryExpansionLabel);
		topPanel.add(queryExpansionRow);

		this.add(topPanel, BorderLayout.NORTH);
		

	}


	@Override
	public float getCertaintySliderValue() {
		// Passes the slider panel's value straight through; the listener hands it to the
		// dispatcher as the confidence.
		return this.certaintySliderPanel.getValue();
	}

	
	@Override
	public String getQuery() {
		return this.searchTerms.getText();
	}




	@Override
	public boolean isQueryExpansionSelected() {
		return this.queryExpansionCheckBox.isSelected();
	}


	@Override
	public void updateQueryResultTable(QueryResultList queryResultList) {
		this.resultTable.updateTable(queryResultList);
		
	}

}
