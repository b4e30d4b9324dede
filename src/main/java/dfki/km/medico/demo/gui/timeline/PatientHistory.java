package dfki.km.medico.demo.gui.timeline;

import dfki.km.medico.tsa.generated.unified.DicomImage;
import dfki.km.medico.tsa.generated.unified.Patient;
import dfki.km.medico.tsa.generated.unified.Person;
import dfki.km.medico.tsa.generated.unified.Series;
import dfki.km.medico.tsa.generated.unified.Study;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.exception.ModelRuntimeException;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * Chart of a patient's examinations over time: one dot per day, with a label and tooltip per dot,
 * and a click handler that opens the metadata of the series behind it.
 */
public class PatientHistory extends JPanel {


	private static final long serialVersionUID = -4340853271461629824L;
	private String patientName;
	private Patient patient;
	
	private List<String> tooltips;
	private List<String> labels;
	private List<Series> registeredSerieses;
	
	private Logger logger = Logger.getLogger( PatientHistory.class.getCanonicalName() );

	/**
	 * The tooltips, labels and series lists are replaced on every call. All three get one entry
	 * per distinct day, at the index of that day's item in the date-sorted time series.
	 */
	private XYDataset retrieveData() {
		
		tooltips = new ArrayList<String>();
		labels = new ArrayList<String>();
		registeredSerieses = new ArrayList<Series>();
		
	    TimeSeries timeSeries = new TimeSeries ( "History for " + this.patientName, 
	                                      Day.class  );		
	    
	    // The date carries over between loop passes. A series without its own date uses its
	    // study's date, and a study without a date keeps the last date seen. A series before any
	    // date is seen gets no dot.
	    Calendar date = null;
	    
	    // Iterate over all studies of the patient
	    ClosableIterator< Study > studies = this.patient.getAllParticipatesStudies();
	    
	    while ( studies.hasNext() ) {
	    	
	    	Study currentStudy = studies.next();
	    	
	    	logger.debug("Study: " + currentStudy.getResource().asURI() );
	    	
	    	// Retrieve the date the study was done
	    	ClosableIterator< Calendar > dates = currentStudy.getAllStudyDate();
	    	
	    	// Only the first study date is used.
	    	if ( dates.hasNext() ) {
	    		
	    		date = dates.next();
	    		
	    	}
	    	
	    	// Iterate over all series of a study
	    	ClosableIterator< Series > series = currentStudy.getAllContainsSeries();
	    	
	    	while ( series.hasNext() ) {
	    		
	    		Series currentSeries = series.next();
	    		
	    		logger.debug("  Series: " + currentSeries.asResource().asURI() );
	    		
	    		// Update the date when the series was done, if specified
	    		dates = currentSeries.getAllSeriesDate();
	    		
		    	// A series date overrides the study date for this series and for any later series
		    	// in the same study that have no date.
		    	if ( dates.hasNext() ) {
		    		
		    		date = dates.next();
		    		
		    	}
		    	
		    	if ( date == null ) {
		    		
		    		continue;
		    		
		    	}
		    	
		    	// Calendar.MONTH is zero-based, so March is logged as 2.
		    	logger.debug("    Date: " + date.get( Calendar.YEAR ) + "-" + 
		    			                   date.get( Calendar.MONTH ) + "-" + 
		    			                   date.get ( Calendar.DAY_OF_MONTH ) );
		    	
		    	String seriesTooltip = getTooltipForSeries ( currentSeries );
		    	
		    	String label = getLabelForSeries ( currentSeries );
		    	
		    	// Append to the series a dot mark at the point of the date
		    	// if a dot exists already at the specific date, update the date
		    	// to prevent the date axis from overlapping labels
		    	// (Calendar months are zero-based, Day months start at 1)
		    	Day day = new Day ( date.get ( Calendar.DAY_OF_MONTH ), 
		    			            date.get( Calendar.MONTH ) + 1, 
		    			            date.get( Calendar.YEAR ) );
		    	
		    	if ( timeSeries.getDataItem( day ) != null ) {
		    		
		    		// A second series on the same day leaves the dot unchanged. It overwrites the
		    		// tooltip, label and series of that day's dot, so the latest one is what the
		    		// dot shows and opens.
		    		timeSeries.addOrUpdate( day, 1 );
		    		
		    		int index = timeSeries.getIndex( day );
		    		
		    		this.tooltips.set(index, seriesTooltip);
		    		
		    		this.labels.set(index, label);
		    		
		    		this.registeredSerieses.set(index, currentSeries);
		    		
		    	} else {
		    		
		    		// Every dot has the value 1, so all dots lie on one horizontal line. The range
		    		// axis is hidden in createChart.
		    		timeSeries.add( day, 1 );
		    		
		    		// The time series keeps its items sorted by date, so each entry goes in at the
		    		// index the series gives the new day.
		    		int index = timeSeries.getIndex( day );
        		
		    		// Store the series tooltip
		    		this. tooltips.add( index, seriesTooltip );
		    		
		    		this.labels.add( index, label );
		    		
		    		// Store the series
		    		this.registeredSerieses.add( index, currentSeries );
		    		
		    	}		    	

	
	    	}
	    	
	    	series.close();
	    	
	    }
	    	
	    studies.close();
	    
	    TimeSeriesCollection dataset = new TimeSeriesCollection();	    
	    dataset.addSeries( timeSeries );
	    
	    return dataset;
			
	}
	
	
	public PatientHistory ( Patient patient ) {
		
		// Store the patient
		this.patient = patient;

		// Retrieve the name of the patient
		this.patientName = getPatientName();
		
		retrieveData();
		
		this.add ( this.createDemoPanel() );
		
	}
	
	
    public JPanel createDemoPanel ( ) {
    	
        // createChart and the mouse listener read the list fields, so retrieveData has to run
        // before either of them uses those lists.
        JFreeChart chart = createChart( retrieveData() );
        ChartPanel chartPanel = new ChartPanel ( chart );
        
        // Preferred size is 600 by 110 pixels, a single flat strip.
        chartPanel.setPreferredSize(new java.awt.Dimension ( 600, 110 ) );
        
        // Add the listener for the mouse events
		MdoSeriesChartMouseListener chartMouseListener = 
			new MdoSeriesChartMouseListener ( this.registeredSerieses );
		
		chartPanel.addChartMouseListener( chartMouseListener ) ;
        
        return chartPanel;
        
    }
        
    
    private JFreeChart createChart ( XYDataset dataset ) {
        JFreeChart chart = ChartFactory.createTimeSeriesChart(
            patientName,  // title
            null,             // x-axis label
            "Examination",   // y-axis label
            dataset,            // data
            false,               // create legend?
            true,               // generate tooltips?
            true                // generate URLs?
        );

        chart.setTextAntiAlias(true);
        chart.setBackgroundPaint(Color.white);

        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
        plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(false);

        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        
        // Disable the range axis
        rangeAxis.setTickLabelsVisible( false );
        rangeAxis.setPositiveArrowVisible( false );
        
        rangeAxis.setVisible( false );

        // Create the tooltip and label generators for the plot
		MdoSeriesToolTipGenerator ttg = new MdoSeriesToolTipGenerator ( this.tooltips );
		MdoSeriesLabelGenerator lg = new MdoSeriesLabelGenerator ( this.labels );
		
        XYItemRenderer r = plot.getRenderer();

        // The custom tooltips, labels and filled dots are set only for an XYLineAndShapeRenderer.
        // With any other renderer, the chart keeps its default tooltips and shows no labels.
        if ( r instanceof XYLineAndShapeRenderer ) {
        	
            XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) r;
            
            // Display the dots for every data point
            renderer.setBaseShapesVisible( true );
            
            // Fill the dots for every data point
            renderer.setBaseShapesFilled( true );
            
            renderer.setDrawSeriesLineAsPath( true );
            
            renderer.setToolTipGenerator( ttg );
            
            renderer.setItemLabelGenerator( lg );
            
            renderer.setItemLabelsVisible( true );
            
        }
        
        int size = 25;
        
        // With size 25, -size/2 is -12 by integer division, so the square spans -12 to 13 around
        // each point, with corner arcs of 7.
        Shape customShape =  new RoundRectangle2D.Float(-size/2, -size/2, size, size, 7, 7);
        
        r.setBaseShape( customShape );
        
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        // Dates show as day, short month name and four-digit year, in the default locale.
        axis.setDateFormatOverride(new SimpleDateFormat("dd-MMM-yyyy"));
        
        return chart;
        
    }	

	
	
	
	/**
	 * Retrieve the full name of the patient
	 */
	private String getPatientName() {
		
		// Each name part is added with a leading space that trim removes at the end. A person with
		// no name parts gives an empty string.
		String result = "";
		
		// The patient's model is opened before any of its properties are read.
		this.patient.getModel().open();
		
		ClosableIterator< Person > persons = this.patient.getAllReferToPerson();
		
		if ( persons.hasNext() ) {
						
			Person person = persons.next();
			
			if ( person.getAllFirstName().hasNext() ) {
				
				result += " " + person.getAllFirstName().next();
				
			}
			
			if ( person.getAllPatientOtherNames().hasNext() ) {
				
				result += " " + person.getAllPatientOtherNames().next();
				
			}
			
			if ( person.getAllSurname().hasNext() ) {
				
				result += " " + person.getAllSurname().next();
				
			}
			
		} else {
			
			logger.warn( "Could not retrieve property mdo:dicomName for " + this.patient );
			// Without a linked person, the patient's toString is used as the name.
			result = this.patient.toString();
			
		}
		
		persons.close();
		
		return result.trim();
		
	}
	
	
	/**
	 * Build the label for the series
	 * @param series the series
	 * @return a String containing the label for the series
	 */
	private String getLabelForSeries ( Series series ) {
		
		StringBuffer result = new StringBuffer();
		
		ClosableIterator< String > seriesDescriptions = series.getAllSeriesDescription();
				
		// Only the first series description is used. With none, the label is empty.
		if( seriesDescriptions.hasNext() ) {
			
			result.append( seriesDescriptions.next() );
			
		}
		
		seriesDescriptions.close();
		
		
		
		return result.toString();
		
	}
	

	/**
	 * Build the string for the tooltip
	 * @param series the series
	 * @return a String containing the tooltip for the series
	 */
	private String getTooltipForSeries ( Series series ) {
		
		StringBuffer result = new StringBuffer();


		// Attention: All images of the series are iterated here in order to count them
		//            and thus this may be a performance bottleneck!
		ClosableIterator< DicomImage > images = series.getAllContainsImage();
		
		// Images are counted by walking the whole iterator, so the cost grows with the number of
		// images in the series.
		int i = 0;
		
		while ( images.hasNext() ) {
			
			i++;
			
			images.next();
			
		}
	
		
		images.close();	
		
		
		result.append( "No. of images: " + i );
		
		return result.toString();
		
	}
	
	
	
	public static void main (String[] args) {
	
		Model model = RDF2Go.getModelFactory().createModel();
		
		model.open();
		
		try {
			
			// Read errors are only printed. The patient is then looked up in whatever the model
			// holds.
			model.readFrom( new FileInputStream("tests/demodata.rdf") );
			
		} catch (ModelRuntimeException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Patient patient = Patient.getInstance( model, new URIImpl("dicom:patient:331368").asResource() );
		
		new PatientHistory ( patient );
		
	}

	
}
