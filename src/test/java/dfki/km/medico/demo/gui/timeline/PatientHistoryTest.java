/*
 * Builds an in-memory RDF model of a patient, with studies and series that carry dates and
 * descriptions. It then creates the timeline chart for that patient and reads back the plotted
 * items and their labels. Study i gets exactly one series i, so each description stays paired with
 * its own date. The chart is expected to show one dot per distinct date, in date order, labelled
 * with that day's series.
 */
package dfki.km.medico.demo.gui.timeline;

import static org.junit.Assert.assertEquals;

import dfki.km.medico.tsa.generated.unified.Patient;
import dfki.km.medico.tsa.generated.unified.Series;
import dfki.km.medico.tsa.generated.unified.Study;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.junit.Test;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdfreactor.runtime.RDFReactorRuntime;

/**
 * The timeline's dots are sorted by date; each carries the label of its own day's series, however
 * the studies were found.
 */
public class PatientHistoryTest {

	@Test
	public void eachDotCarriesTheSeriesOfItsDay() {
		Model m = RDF2Go.getModelFactory().createModel();
		m.open();
		URI patient = new URIImpl("dicom:patient:1");
		// found out of date order; the last one is a second series on the day of 2010
		String[][] studies = { { "2011", "Knee 2011" }, { "2010", "Knee 2010" }, { "2012", "Knee 2012" }, { "2010", "Knee 2010 again" } };
		for (int i = 0; i < studies.length; i++) {
			URI study = new URIImpl("dicom:study:" + i), series = new URIImpl("dicom:series:" + i);
			m.addStatement(patient, Patient.PARTICIPATESSTUDIES, study);
			m.addStatement(study, Study.CONTAINSSERIES, series);
			m.addStatement(series, Series.SERIESDESCRIPTION, studies[i][1]);
			m.addStatement(series, Series.SERIESDATE, RDFReactorRuntime.java2node(m, new GregorianCalendar(Integer.parseInt(studies[i][0]), Calendar.MARCH, 10)));
		}

		ChartPanel chart = (ChartPanel) new PatientHistory(Patient.getInstance(m, patient)).createDemoPanel();
		XYPlot plot = chart.getChart().getXYPlot();
		// Four series share three distinct dates, so the chart has three items and 2010 appears
		// once.
		assertEquals(3, plot.getDataset().getItemCount(0));
		String labels = "";
		for (int item = 0; item < 3; item++) {
			labels += plot.getRenderer().getItemLabelGenerator(0, item).generateLabel(plot.getDataset(), 0, item) + ";";
		}
		// The 2010 label expected is "Knee 2010 again", the series found last for that day, while
		// the other two follow date order rather than the order they were found in.
		assertEquals("Knee 2010 again;Knee 2011;Knee 2012;", labels);

		// a series found before any date gets no dot
		URI undated = new URIImpl("dicom:patient:2");
		// Patient 2 has a study and a series, but the series has neither a description nor a date
		// statement.
		m.addStatement(undated, Patient.PARTICIPATESSTUDIES, new URIImpl("dicom:study:undated"));
		m.addStatement(new URIImpl("dicom:study:undated"), Study.CONTAINSSERIES, new URIImpl("dicom:series:undated"));
		chart = (ChartPanel) new PatientHistory(Patient.getInstance(m, undated)).createDemoPanel();
		assertEquals(0, chart.getChart().getXYPlot().getDataset().getItemCount(0));
	}
}
