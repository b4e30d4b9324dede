/*
 * Replaces the standard tooltip text with a preset string per item: an item's tooltip is the list
 * entry at its index, ignoring dataset and series index. The list is held by reference, so later
 * changes to it show in tooltips.
 */
package dfki.km.medico.demo.gui.timeline;

import java.util.List;

import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * This tooltip generator returns a predefined tooltip from an ordered list
 */
public class MdoSeriesToolTipGenerator extends StandardXYToolTipGenerator {
	
	private List< String > tooltips;
	

	/**
	 * For serialization
	 */
	private static final long serialVersionUID = -4430677257728125224L;


	public MdoSeriesToolTipGenerator ( List < String > tooltips ) {
		
		this.tooltips = tooltips;
		
	}

	
	public String generateToolTip ( XYDataset data, int series, int item ) {
				
		if ( this.tooltips.size() >= item ) {
			
			return this.tooltips.get ( item );
			
		} else {
			
			throw new IllegalArgumentException ( "No tooltip set for item " + item );
			
		}
		
	}

	
}
