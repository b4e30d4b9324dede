/*
 * Opens a metadata view when a dot in a series chart is clicked. The clicked item's index picks a
 * series from a list ordered like the chart's items. The reference file of that series' first
 * image fills a new internal frame. Mouse movement is ignored.
 */
package dfki.km.medico.demo.gui.timeline;

import dfki.km.medico.demo.gui.metadata.MetadataPanel;
import dfki.km.medico.tsa.generated.unified.DicomImage;
import dfki.km.medico.tsa.generated.unified.Series;

import java.util.List;

import javax.swing.JInternalFrame;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.entity.XYItemEntity;
import org.ontoware.rdf2go.model.node.Variable;
import org.talsaRex.ui.TalsaRex;

public class MdoSeriesChartMouseListener implements ChartMouseListener {

	// the series shown in the chart, in the order of the chart items
	private List< Series > registeredSerieses;

	/**
	 * Standard-Konstruktor
	 * 
	 * @param registeredSerieses
	 */
	public MdoSeriesChartMouseListener ( List< Series > registeredSerieses ) {
				
		this.registeredSerieses = registeredSerieses;
	}

	public void chartMouseClicked ( ChartMouseEvent event ) {
		
		// Only item entities (the dots) react; clicks on axes, title or empty plot area do
		// nothing.
		if ( event.getEntity() instanceof XYItemEntity ) {
			
			XYItemEntity entity = (XYItemEntity) event.getEntity();
			
			// The item index is the dot's position in the chart data, so the list must follow the
			// same order; a click on the third dot reads index 2.
			Series currentSeries = this.registeredSerieses.get ( entity.getItem() );
			
			JInternalFrame frame = null;
			try {
				
				frame = TalsaRex.showView( "plugins/views/HiddenPlugins/EmptyPanel", null );
				
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			
			// MetadataPanel resolves from a file URI: the reference file of the series' first image.
			frame.add ( new MetadataPanel ( currentSeries.getModel().findStatements ( currentSeries.getAllContainsImage().next().asResource(), DicomImage.REFERENCEFILE, Variable.ANY ).next().getObject().asLiteral().getValue() ) );
			frame.setTitle ( "Patient Information" );

		}
		
	}

	public void chartMouseMoved ( ChartMouseEvent event ) { }
	

}
