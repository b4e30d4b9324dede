/*
 * Turns a click into a search: it reads the query text, the query-expansion flag and the certainty
 * slider from the FreeTextSearchInterface it was given. It passes them to a new
 * SparqlQueryDispatcher and hands the result list back to the same interface to show. Every error
 * the dispatcher reports is shown in a message dialog rather than thrown.
 */
package dfki.km.medico.demo.gui.search;

import dfki.km.medico.common.exceptions.SemanticQueryException;
import dfki.km.medico.semsearch.FreeTextSearchInterface;
import dfki.km.medico.semsearch.QueryResultList;
import dfki.km.medico.sparql.SparqlQueryDispatcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;

/**
 * ActionListener Class for the FreeTextSearchPanel class
 * @see FreeTextSearchPanel
 *
 */
public class FreeTextSearchActionListener implements ActionListener {
	
	private final static Logger logger = Logger.getLogger(FreeTextSearchActionListener.class.getSimpleName());
	
	/**
	 * The panel that both supplies the inputs and receives the results; the constructor sets it
	 * once.
	 */
	private final FreeTextSearchInterface uiSearchComponent;
	
	

	public FreeTextSearchActionListener(FreeTextSearchInterface uiSearchComponent) {
		
		this.uiSearchComponent = uiSearchComponent;
	
	}

	
	/**
	 * Performs the query in the query string field and updates the queryResultTable
	 * with the results of the query.
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		/*
		 * Query search with search terms entered
		 */
		if(this.uiSearchComponent.getQuery() != "null"  && this.uiSearchComponent.getQuery().trim().length() != 0) {
			
			// A new dispatcher for each click, so no expansion or confidence setting carries over
			// from the previous search.
			SparqlQueryDispatcher sqd = new SparqlQueryDispatcher();
			sqd.setUseQueryExpansion(this.uiSearchComponent.isQueryExpansionSelected());
			logger.debug("Query Expansion: "+this.uiSearchComponent.isQueryExpansionSelected());
			
			/*
			 * Get the confidence value of the slider
			 */
			sqd.setConfidence(this.uiSearchComponent.getCertaintySliderValue());
			logger.debug("Confidence: "+this.uiSearchComponent.getCertaintySliderValue());
			
			// If the query fails, this variable keeps the freshly made list, so the table below is
			// still updated, with this list instead of a result.
			QueryResultList queryResultList = new QueryResultList();
			
			try {
				
				queryResultList = sqd.executeQuery(this.uiSearchComponent.getQuery());
				
			} catch (ParseException e1) {
				// ParseException comes from the Lucene query parser, so the query text is expected
				// in Lucene field:value syntax, as the message's example shows.
				JOptionPane.showMessageDialog(null, "Please enter a valid lucene query; example: anatomy:\"heart\"."); 
			} catch (ClassNotFoundException e1) {
				JOptionPane.showMessageDialog(null, "A class for a keyword could not be found"); 
			} catch (SemanticQueryException e1) {
				JOptionPane.showMessageDialog(null, e1); 

			}
			this.uiSearchComponent.updateQueryResultTable(queryResultList);
		} else {
			JOptionPane.showMessageDialog(null, "Please enter a valid query; example: anatomy:\"heart\"."); 

		}
		
		
	}


	private boolean checkQueryString(String queryString) {
		queryString.split(" ");
		return false;
	}

}
