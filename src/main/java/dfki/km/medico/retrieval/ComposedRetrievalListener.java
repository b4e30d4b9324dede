/*
 * Drives hybrid search from Swing actions: mode commands choose how semantic and SIFT ratings are
 * combined, and the start command runs both retrievals, combines them, applies the threshold and
 * shows the result. The chosen composer is kept between events, so a mode command takes effect on
 * the next start; until one arrives, the constructor's default is used. Each start builds fresh
 * semantic and SIFT retrievals and sets them on the current composer before calling retrieve,
 * because the composer reads both during its combination step. A wait cursor covers the run and is
 * reset after it completes or after one of the three handled exceptions.
 */
package dfki.km.medico.retrieval;

import dfki.km.medico.common.exceptions.SemanticQueryException;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.demo.gui.roi.ROIManager;
import dfki.km.medico.demo.gui.search.FreeTextSearchPanel;
import dfki.km.medico.demo.gui.search.SearchFormPanel;
import dfki.km.medico.retrieval.gui.FrameResultView;
import dfki.km.medico.retrieval.gui.WeightingSliderPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;

public class ComposedRetrievalListener implements ActionListener
{
	
	private static final Logger logger = Logger.getLogger(ComposedRetrievalListener.class.getSimpleName());
	
	private SemanticRetrieval semanticRetrieval;
	private SIFTRetrieval siftRetrieval;
	private final WeightingSliderPanel sliderPanel;
	private RetrievalComposer composer;
	private final Component textForms;
	private final ROIManager roiManager;
	
	/**
	 * The free-text variant starts in weighted mode with the slider enabled, and passes the slider
	 * panel to the weighted composer.
	 */
	public ComposedRetrievalListener(final FreeTextSearchPanel freeText, final ROIManager roiManager, final WeightingSliderPanel panel)
	{
		this.sliderPanel = panel; 
		this.textForms = freeText;
		this.roiManager = roiManager;
		sliderPanel.setEnabled(true);
		composer = new WeightedComposer(sliderPanel);
	}
	
	/**
	 * The form variant starts with an OR composer. Both retrieval fields are still null here, and
	 * each start sets them on the composer before retrieve runs.
	 */
	public ComposedRetrievalListener(final SearchFormPanel searchForms, final ROIManager roiManager, final WeightingSliderPanel panel)
	{
		this.sliderPanel = panel; 
		this.textForms = searchForms;
		this.roiManager = roiManager;
		composer = new OrComposer(semanticRetrieval,siftRetrieval);
	}
	
	@Override
	public void actionPerformed(final ActionEvent event)
	{
		final String action = event.getActionCommand();
		
			// And and Or disable the slider because only the weighted composer is given it. Each
			// mode command replaces the composer, so results held by the old one are dropped.
			if(action.equals("And"))
			{
				sliderPanel.setEnabled(false);
				composer = new AndComposer();
			}
			else if(action.equals("Or"))
			{
				sliderPanel.setEnabled(false);
				composer = new OrComposer();
			}
			else if(action.equals("Weighted"))
			{
				sliderPanel.setEnabled(true);
				composer = new WeightedComposer(sliderPanel);
			}
			else if(action.equals("StartHybridRetrieval"))
			{
				Windows.getInstance().getCurrentImagehandler().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try
				{
					// Order matters: both retrievals must exist before they are set on the
					// composer, and threshResults needs the sorted list that retrieve produces.
					semanticRetrieve();
					siftRetrieve();
					composer.setSemanticRetrieval(semanticRetrieval);
					composer.setSIFTRetrieval(siftRetrieval);
					composer.retrieve();
					composer.threshResults();
					showResults();
					debugPrint();
				}
				catch(final ParseException e)
				{
					// A ParseException is reported as an invalid Lucene query. The cursor reset
					// below still runs after each handled exception.
					JOptionPane.showMessageDialog(null, "Please enter a valid lucene query; example: anatomy:\"heart\".");
				}
				catch(final ClassNotFoundException e)
				{
					JOptionPane.showMessageDialog(null, "The class of a keyword could not be found");
				}
				catch(final SemanticQueryException e)
				{
					JOptionPane.showMessageDialog(null, e);
				}
				Windows.getInstance().getCurrentImagehandler().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
	}
	
	/**
	 * Logs the SIFT, semantic and combined result lists at debug level, so it runs only after the
	 * composer has retrieved.
	 */
	private void debugPrint()
	{
		logger.debug("==================================SIFT-Results==================================");
		debugPrint(siftRetrieval.getResults());
		logger.debug("================================SEMANTIC-Results================================");
		debugPrint(semanticRetrieval.getResults());
		logger.debug("================================Combined Results================================");
		debugPrint(composer.getResults());
	}
	private void debugPrint(final List<Map.Entry<String,Float>> list)
	{
		for(final Map.Entry<String,Float> ent : list)
			logger.debug("("+ent.getKey()+", "+ent.getValue()+") ");
	}
	
	private void semanticRetrieve()	throws SemanticQueryException, ClassNotFoundException, ParseException
	{
		semanticRetrieval = SemanticRetrieval.semanticRetrieve(textForms);
	}

	/**
	 * Opens the result view for the composer against the current image's URI and wraps it in a
	 * panel titled Search Results. A failure while wrapping is logged, not shown to the user.
	 */
	private void showResults()
	{
		final FrameResultView frv 	= FrameResultView.getInstance(composer, Setup.getInstance().getCurve().getFile().toURI(), null);
		frv.showResults();
		try
		{
			TalsaRexPanelWrapper.wrap(frv, "Search Results"	);
		}
		catch(final Exception e)
		{
			logger.error("Displaying Search Results caused an error", e);
		}
	}

	private void siftRetrieve() throws SemanticQueryException,
			ClassNotFoundException, ParseException
	{
		final JTable table 	= roiManager.getTable();
		// With no ROI rows or no selected row, this run's SIFT retrieval rates nothing.
		siftRetrieval = new SIFTRetrieval(Setup.getInstance().getCurve().getFile().toURI().toString(), null);
		if(table.getRowCount()>0)
		{
			final int [] selection 	= table.getSelectedRows();

			if(selection.length > 0)
			{
				final int iSel				= selection[selection.length-1]; //Get the last ROI entry
				// The ROI manager is passed as the component, so an image outside the default
				// image directory is reported in a dialog on it instead of on the console.
				siftRetrieval = SIFTRetrieval.siftRetrieve(
						Setup.getInstance().getCurve().getFile().toURI().toString(),
						roiManager.getR().getRoi(iSel).getBounds(),
						roiManager
					);
			}
		}
	}

}
