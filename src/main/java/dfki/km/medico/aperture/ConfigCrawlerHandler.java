/*
 * Handles crawler callbacks: objectNew gets each file's MIME type from the extractor registry,
 * types the file as nexif:Photo in the context's model and, for DICOM files, hands it to
 * addHeader. addHeader builds URIs from identifier tags through node and adds dates and strings
 * through addDate and addString. setExtractorRegistry must be called before the first objectNew.
 */
package dfki.km.medico.aperture;

import com.pixelmed.dicom.Attribute;
import com.pixelmed.dicom.AttributeList;
import com.pixelmed.dicom.AttributeTag;
import com.pixelmed.dicom.DicomException;
import com.pixelmed.dicom.TagFromName;

import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.tsa.generated.unified.DicomImage;
import dfki.km.medico.tsa.generated.unified.Image;
import dfki.km.medico.tsa.generated.unified.Patient;
import dfki.km.medico.tsa.generated.unified.Person;
import dfki.km.medico.tsa.generated.unified.Series;
import dfki.km.medico.tsa.generated.unified.Study;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.ModelSet;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdf2go.vocabulary.RDF;
import org.ontoware.rdf2go.vocabulary.RDFS;
import org.ontoware.rdfreactor.runtime.RDFReactorRuntime;
import org.semanticdesktop.aperture.crawler.CrawlerHandler;
import org.semanticdesktop.aperture.extractor.impl.DefaultExtractorRegistry;
import org.semanticdesktop.aperture.vocabulary.NEXIF;

/**
 * Writes what the crawl finds into one context of a model set: every image file the extractor
 * registry knows is typed nexif:Photo, and each DICOM file's header becomes an image in its
 * series, study and patient. Resources are named after the DICOM identifiers, so crawling a file
 * again adds nothing new.
 */
public class ConfigCrawlerHandler implements CrawlerHandler {

	private static final Logger logger = Logger.getLogger(ConfigCrawlerHandler.class);

	/**
	 * Only an exact match of the registry's MIME type with this string leads to the header being
	 * read.
	 */
	public static final String DICOM_MIME_TYPE = "application/dicom";

	private final ModelSet modelSet;
	private final URI context;
	private DefaultExtractorRegistry extractorRegistry;

	public ConfigCrawlerHandler(ModelSet modelSet, URI context) {
		this.modelSet = modelSet;
		this.context = context;
	}

	public void setExtractorRegistry(DefaultExtractorRegistry extractorRegistry) {
		this.extractorRegistry = extractorRegistry;
	}

	public void objectNew(File file) {
		String mimeType = extractorRegistry.getMimeType(file);
		// a thumbnail "x.png" written beside the image "x" is no image of its own
		if (mimeType == null || (file.getName().endsWith(".png") && new File(file.getPath().substring(0, file.getPath().length() - 4)).exists())) {
			// A null MIME type means the registry does not know the file. For example, "a.dcm.png"
			// is skipped when "a.dcm" exists beside it.
			return;
		}
		// The model is opened for each file and closed in the finally block, even when the header
		// cannot be read.
		Model model = modelSet.getModel(context);
		model.open();
		try {
			// For a downloaded temporary copy, MedicoResource gives back the remote URI, so the
			// statement names the opened resource rather than the temporary path.
			URI fileUri = new MedicoResource(file).getRDF2GoURI();
			model.addStatement(fileUri, RDF.type, NEXIF.Photo);
			if (DICOM_MIME_TYPE.equals(mimeType)) {
				addHeader(model, file, fileUri.toString());
			}
		} catch (IOException e) {
			// The Photo statement is already written, and addHeader fails before writing any
			// header statement, so the file stays a Photo without DICOM links.
			logger.warn("Could not read the DICOM header of " + file + ": " + e.getMessage());
		} catch (DicomException e) {
			logger.warn("Could not read the DICOM header of " + file + ": " + e.getMessage());
		} finally {
			model.close();
		}
	}

	private void addHeader(Model m, File file, String fileUri) throws IOException, DicomException {
		AttributeList al = new AttributeList();
		// Parsing stops at the pixel data tag, so only the header attributes are read.
		al.read(file, TagFromName.PixelData);

		URI image = node("image", al, TagFromName.SOPInstanceUID);
		URI series = node("series", al, TagFromName.SeriesInstanceUID);
		URI study = node("study", al, TagFromName.StudyInstanceUID);
		URI patient = node("patient", al, TagFromName.PatientID);
		// All four identifiers are checked before the first statement is added, so an incomplete
		// header adds nothing.
		if (image == null || series == null || study == null || patient == null) {
			throw new DicomException("SOP, series or study instance UID or patient ID missing");
		}
		// The person reuses the patient ID in its own namespace, e.g. dicom:patient:P1 refers to
		// dicom:person:P1.
		URI person = node("person", al, TagFromName.PatientID);

		m.addStatement(image, RDF.type, DicomImage.RDFS_CLASS);
		m.addStatement(image, DicomImage.REFERENCEFILE, fileUri);
		m.addStatement(image, Image.CONTAINEDINSERIES, series);

		m.addStatement(series, RDF.type, Series.RDFS_CLASS);
		m.addStatement(series, Series.CONTAINSIMAGE, image);
		addDate(m, series, Series.SERIESDATE, al, TagFromName.SeriesDate, TagFromName.SeriesTime);
		addString(m, series, Series.SERIESDESCRIPTION, al, TagFromName.SeriesDescription);
		addString(m, series, RDFS.label, al, TagFromName.SeriesDescription);
		addString(m, series, Series.MODALITY, al, TagFromName.Modality);

		m.addStatement(study, RDF.type, Study.RDFS_CLASS);
		m.addStatement(study, Study.CONTAINSSERIES, series);
		m.addStatement(study, Study.PARTICIPATINGPATIENT, patient);
		addDate(m, study, Study.STUDYDATE, al, TagFromName.StudyDate, TagFromName.StudyTime);
		addString(m, study, Study.STUDYDESCRIPTION, al, TagFromName.StudyDescription);
		addString(m, study, RDFS.label, al, TagFromName.StudyDescription);

		m.addStatement(patient, RDF.type, Patient.RDFS_CLASS);
		m.addStatement(patient, Patient.PARTICIPATESSTUDIES, study);
		m.addStatement(patient, Patient.REFERTOPERSON, person);

		m.addStatement(person, RDF.type, Person.RDFS_CLASS);
		// DICOM person names are family^given^middle^prefix^suffix
		String[] name = (value(al, TagFromName.PatientName) + "^").split("\\^");
		if (name[0].length() > 0) {
			m.addStatement(person, Person.SURNAME, name[0].trim());
		}
		if (name.length > 1 && name[1].length() > 0) {
			m.addStatement(person, Person.FIRSTNAME, name[1].trim());
		}
		// The label puts the given name first, e.g. "Given Family", or is just "Family" when there
		// is no given name.
		String label = ((name.length > 1 ? name[1] : "") + " " + name[0]).trim();
		if (label.length() > 0) {
			m.addStatement(patient, RDFS.label, label);
		}
		addString(m, person, Person.PATIENTOTHERNAMES, al, TagFromName.OtherPatientNames);
	}

	/** dicom:KIND:ID, or null when the identifying tag is empty. */
	private static URI node(String kind, AttributeList al, AttributeTag tag) throws UnsupportedEncodingException {
		String id = value(al, tag);
		// URL-encoding keeps any identifier inside one URI: SOP UID 1.2.3 gives dicom:image:1.2.3,
		// and patient ID "A B" gives dicom:patient:A+B.
		return id.length() == 0 ? null : new URIImpl("dicom:" + kind + ":" + URLEncoder.encode(id, "UTF-8"));
	}

	private static String value(AttributeList al, AttributeTag tag) {
		// Multi-valued attributes come back as one delimited string, and an absent attribute gives
		// an empty string, which callers test for to skip the value.
		return Attribute.getDelimitedStringValuesOrEmptyString(al, tag).trim();
	}

	private static void addString(Model m, URI subject, URI property, AttributeList al, AttributeTag tag) {
		String v = value(al, tag);
		if (v.length() > 0) {
			m.addStatement(subject, property, v);
		}
	}

	/** Adds the DICOM date (YYYYMMDD) with the time of day (HHMMSS) when one is given, as an xsd:dateTime in UTC. */
	private static void addDate(Model m, URI subject, URI property, AttributeList al, AttributeTag dateTag, AttributeTag timeTag) {
		String d = value(al, dateTag);
		if (!d.matches("\\d{8}")) {
			return;
		}
		// Colons are removed and the time is padded or cut to six digits: "14:30" gives "143000",
		// "143025.123" gives "143025", and an empty time gives "000000".
		String t = (value(al, timeTag).replace(":", "") + "000000").substring(0, 6);
		if (!t.matches("\\d{6}")) {
			t = "000000";
		}
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		// Clearing zeroes the milliseconds and every other field that set does not touch, so the
		// value depends only on the header.
		c.clear();
		// Calendar months start at zero, so the month digits "03" become Calendar month 2 (March).
		c.set(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)) - 1, Integer.parseInt(d.substring(6, 8)),
				Integer.parseInt(t.substring(0, 2)), Integer.parseInt(t.substring(2, 4)), Integer.parseInt(t.substring(4, 6)));
		m.addStatement(subject, property, RDFReactorRuntime.java2node(m, c));
	}
}
