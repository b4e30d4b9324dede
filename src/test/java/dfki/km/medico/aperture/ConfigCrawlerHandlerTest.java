/*
 * Runs the DICOM extractor over the sample folder and checks the graph it builds and the patient
 * timeline drawn from it. The first test crawls twice to show that the store does not grow, then
 * walks from Patient to Study to Series to images with the generated classes and compares a sorted
 * summary. The second registers the crawled store as ImageAnnotations, resolves the patient of one
 * chest image and checks the chart built for that patient.
 */
package dfki.km.medico.aperture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.gui.dicommeta.DicomExtractor;
import dfki.km.medico.demo.gui.metadata.MetadataResolver;
import dfki.km.medico.demo.gui.timeline.PatientHistory;
import dfki.km.medico.tsa.generated.unified.Patient;
import dfki.km.medico.tsa.generated.unified.Series;
import dfki.km.medico.tsa.generated.unified.Study;

import java.io.File;
import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.junit.Test;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdf2go.vocabulary.RDF;
import org.semanticdesktop.aperture.vocabulary.NEXIF;

public class ConfigCrawlerHandlerTest {

	@Test
	public void extractsPatientStudiesAndSeriesOfTheSampleFiles() {
		File root = new File("src/main/resources/sampleData/2DDICOM");
		TripleStoreConnection tsc = new TripleStoreConnection();
		new DicomExtractor(root, tsc).startExtraction();
		// a second crawl adds nothing
		long size = tsc.getModelSet().size();
		// The second crawl must leave the total statement count unchanged.
		new DicomExtractor(root, tsc).startExtraction();
		assertEquals(size, tsc.getModelSet().size());

		// The extracted triples sit in this named graph, and the model must be opened before it is
		// read.
		Model m = tsc.getModelSet().getModel(new URIImpl("source:DICOMExtractor:triples"));
		m.open();
		assertTrue(m.contains(new MedicoResource(new File(root, "Hand/4_JAKLSA.dcm")).getRDF2GoURI(), RDF.type, NEXIF.Photo));
		// The patient resource is named after the DICOM patient id.
		Patient patient = Patient.getInstance(m, new URIImpl("dicom:patient:331368"));
		Set<String> studies = new TreeSet<String>();
		ClosableIterator<Study> it = patient.getAllParticipatesStudies();
		while (it.hasNext()) {
			Study study = it.next();
			// Only the first date and the first series of each study are used.
			Calendar date = study.getAllStudyDate().next();
			Series series = study.getAllContainsSeries().next();
			int images = 0;
			for (ClosableIterator<?> i = series.getAllContainsImage(); i.hasNext(); i.next()) {
				images++;
			}
			// %tF formats the Calendar as year-month-day, for example 2009-03-12, and the TreeSet
			// sorts the lines so that the order of the studies in the model does not matter.
			studies.add(String.format("%tF %s %d", date, series.getAllSeriesDescription().next(), images));
		}
		// Two studies: the thorax study has a series with 2 images, and the hand study has a
		// series with 1 image.
		assertEquals("[2009-03-12 Thorax axial 2, 2009-04-23 Hand PA 1]", studies.toString());
		assertEquals("DOE", patient.getAllReferToPerson().next().getAllSurname().next());
	}

	@Test
	public void timelineOfTheOpenedImagesPatientHasOneDotPerStudyDay() {
		TripleStoreConnection tsc = new TripleStoreConnection();
		// The crawled store is registered under ImageAnnotations before the patient lookup below.
		TripleStoreConnectionManager.getInstance().setTripleStoreConnection("ImageAnnotations", tsc);
		new DicomExtractor(new File("src/main/resources/sampleData/2DDICOM"), tsc).startExtraction();
		String fileUri = new MedicoResource(new File("src/main/resources/sampleData/2DDICOM/Chest/CT_1.dcm")).getRDF2GoURI().toString();

		// The patient of the chest image is resolved from its file URI and passed to the timeline
		// chart.
		ChartPanel chart = (ChartPanel) new PatientHistory(new MetadataResolver(fileUri).getPatient()).createDemoPanel();
		XYPlot plot = chart.getChart().getXYPlot();
		assertEquals("JOHN JD DOE", chart.getChart().getTitle().getText());
		// Two dots, one for each study day of this patient, the thorax day and the hand day.
		assertEquals(2, plot.getDataset().getItemCount(0));
		// The second dot, item 1 of series 0, is labelled with the hand series description.
		assertEquals("Hand PA", plot.getRenderer().getItemLabelGenerator(0, 1).generateLabel(plot.getDataset(), 0, 1));
	}
}
