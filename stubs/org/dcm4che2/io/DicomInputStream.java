/* Stand-in for the dcm4che2 DICOM toolkit (not served by any registry): reads a DICOM file with pixelmed. */
package org.dcm4che2.io;

import java.io.File;
import java.io.IOException;

import org.dcm4che2.data.BasicDicomObject;
import org.dcm4che2.data.DicomObject;

import com.pixelmed.dicom.DicomException;

public class DicomInputStream {
	private final com.pixelmed.dicom.DicomInputStream in;

	public DicomInputStream(File file) throws IOException {
		in = new com.pixelmed.dicom.DicomInputStream(file);
	}

	/** Reads the whole file (meta header and data set) into obj; len is ignored (-1 = to the end). */
	public void readDicomObject(DicomObject obj, int len) throws IOException {
		try {
			((BasicDicomObject) obj).getAttributeList().read(in);
		} catch (DicomException e) {
			throw new IOException(e);
		}
	}

	public void close() throws IOException {
		in.close();
	}
}
