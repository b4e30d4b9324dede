package dfki.km.medico.demo.gui.dicommeta;

import java.io.File;
import java.io.IOException;

import org.dcm4che2.data.BasicDicomObject;
import org.dcm4che2.data.DicomObject;
import org.dcm4che2.data.VR;
import org.dcm4che2.io.DicomInputStream;
import org.dcm4che2.io.DicomOutputStream;

/**
 * Class to read / write DICOM-metadata
 * <p/>
 * Problem @ MEDICO: vr set @ write within Medico, LOADING IN OSIRIX YIELDS
 * <p/>
 * Output before: (0018,4000) ?? ???? Source of Contrast =>
 * (0018 4000) LT [TOple] Source of Contrast
 * <p/>
 * Output after Medico: (0018,4000) LT ?? ???? Source of Contrast <-
 * <p/>
 * Workaround: own class in MEDICO-GUI package
 * 
 */
public class DICOMImage {
	/**
	 * This object is filled after reading
	 */
	private DicomObject dcmObj;
	/**
	 * Tag used for the annotations
	 */
	private final int tag = 0x00020102;
	/**
	 * Used as Filename / URI of the used archived MedicoResource
	 */
	private final String filename;
	/**
	 * Actual annotations
	 */
	private String annotations;

	public DICOMImage(String filename) {
		this.filename = filename;
	}

	public void store() {
		write(filename);
	}

	/**
	 * Requires read() first. If annotations are null or empty, the tag keeps the value that was
	 * read. A write failure ends the process.
	 */
	public void write(String filename) {
		if (annotations != null && !annotations.isEmpty()) {
			dcmObj.putString(tag, VR.LT, annotations);
		}

		DicomOutputStream dout = null;
		try {
			dout = new DicomOutputStream(new File(filename));
			dout.writeDicomFile(dcmObj);
			dout.close();
		} catch (IOException e) {
			System.err.println("Could not write DICOM file " + filename);
			e.printStackTrace();
			System.exit(1);
		}
	}

	public void read() {
		dcmObj = new BasicDicomObject();
		DicomInputStream din = null;
		try {
			din = new DicomInputStream(new File(filename));
			// A length of -1 reads to the end of the stream.
			din.readDicomObject(dcmObj, -1);
		} catch (IOException e) {
			System.err.println("Could not read DICOM file " + filename);
			e.printStackTrace();
			System.exit(1);
		} finally {
			try {
				din.close();
			} catch (IOException ignore) {
			}
		}
		// Null when the file has no value for the tag.
		annotations = dcmObj.getString(tag);
	}

	public void setMedicoAnnotations(String s) {
		annotations = s;
	}

	public String getMedicoAnnotations() {
		return annotations;
	}

	public void removeMetadata() {
		// Clears every attribute. A later write puts back only non-empty annotations.
		dcmObj.clear();
	}
}
