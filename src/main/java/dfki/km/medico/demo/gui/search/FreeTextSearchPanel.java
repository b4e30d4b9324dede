/*
 * Builds a compact, fixed-size search box with a labelled query field, a certainty slider and a
 * query-expansion checkbox, and answers the FreeTextSearchInterface getters from those controls.
 * It has no search button or listener of its own. Whoever triggers a search reads the inputs
 * through the getters and returns results through updateQueryResultTable. Unlike the combined
 * search-and-result panel, the results table is not part of this box.
 */
package dfki.km.medico.demo.gui.search;

import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.semsearch.FreeTextSearchInterface;
import dfki.km.medico.semsearch.QueryResultList;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FreeTextSearchPanel extends Box implements FreeTextSearchInterface {
	
	
	private static final long serialVersionUID = 8357730578593804967L;
	
	private final JTextField searchTerms;
	
	private final CertaintySliderPanel certaintySliderPanel;

	private final JCheckBox queryExpansionCheckBox;
	
	/**
	 * Null until the first result arrives; updateQueryResultTable creates it on demand.
	 */
	private QueryResultsTable resultTable;

	public FreeTextSearchPanel() {	
		
		// A Box with a vertical axis, so the three rows are stacked top to bottom in the order
		// they are added.
		super(BoxLayout.Y_AXIS);
		
		this.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Search arguments"), 
		        BorderFactory.createEmptyBorder(3, 3, 3, 3))
		        );
		
		// Equal minimum and maximum sizes of 350 by 120 pixels keep a surrounding BoxLayout from
		// stretching or squeezing this box.
		this.setMaximumSize(new Dimension(350,120));
		this.setMinimumSize(new Dimension(350,120));
		
		JPanel searchTermsAndButtonPanel = new JPanel();
		searchTermsAndButtonPanel.setLayout(new FlowLayout());
		
		/*
		 * Initialize the text field that contains the query
		 */
		this.searchTerms = new JTextField(25);
		this.searchTerms.setName("SearchTerms");
		searchTermsAndButtonPanel.add(new JLabel("Query: "));
		searchTermsAndButtonPanel.add(this.searchTerms);
		
		
		/*
		 * Initialize the slider for annotation confidence
		 */
		this.certaintySliderPanel = new CertaintySliderPanel();
		
		
		/*
		 * Add the parts to this panel
		 */
		
		this.add(searchTermsAndButtonPanel);
		this.add(this.certaintySliderPanel);
		
	
		
		/*
		 * Query expansion row
		 */
		JPanel queryExpansionRow = new JPanel();
		queryExpansionRow.setLayout(new FlowLayout());
		
		this.queryExpansionCheckBox = new JCheckBox();
		// The tooltip text is repeated on the label below, so hovering over either the checkbox or
		// its label shows it.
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
		
		this.add(queryExpansionRow);

	}


	@Override
	public float getCertaintySliderValue() {
		// Reads the slider's current value on each call, so a search gets the value set at the
		// moment it runs.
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


	/**
	 * The panel holds the inputs only, so the results go to a table in a frame of their own,
	 * made on the first call and refreshed on later ones.
	 */
	@Override
	public void updateQueryResultTable(QueryResultList queryResultList) {
		// The null check makes the wrapping happen at most once; each later search only refills
		// the existing table.
		if (this.resultTable == null) {
			this.resultTable = new QueryResultsTable();
			TalsaRexPanelWrapper.wrap(this.resultTable.getTableComponent(), "Query Results");
		}
		this.resultTable.updateTable(queryResultList);
		
	}

}
