/*
 * Supplies chart item labels by position: an item's label is the list entry at its item index, and
 * the dataset and series index are not consulted.
 */
package dfki.km.medico.demo.gui.timeline;

import java.util.List;

import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * This label generator returns a predefined label from an ordered list
 */
public class MdoSeriesLabelGenerator implements XYItemLabelGenerator {
	
	private List< String > labels;
	
	public MdoSeriesLabelGenerator ( List < String > labels ) {
		
		this.labels = labels;
		
	}

	
	public String generateLabel ( XYDataset dataset, int series, int item ) {
				
		if ( this.labels.size() >= item ) {
			
			return this.labels.get ( item );
			
		} else {
			
			throw new IllegalArgumentException ( "No tooltip set for item " + item );
			
		}
		
	}

	
}
