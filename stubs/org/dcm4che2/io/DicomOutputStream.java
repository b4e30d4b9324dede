/* Stand-in for the dcm4che2 DICOM toolkit (not served by any registry): writes a DICOM file with pixelmed. */
package org.dcm4che2.io;

import java.io.File;
import java.io.IOException;

import org.dcm4che2.data.BasicDicomObject;
import org.dcm4che2.data.DicomObject;

import com.pixelmed.dicom.Attribute;
import com.pixelmed.dicom.AttributeList;
import com.pixelmed.dicom.DicomException;
import com.pixelmed.dicom.TagFromName;
import com.pixelmed.dicom.TransferSyntax;
import com.pixelmed.dicom.UnsignedLongAttribute;

public class DicomOutputStream {
	private final File file;

	public DicomOutputStream(File file) {
		this.file = file;
	}

	/** Writes obj with its meta header, in the transfer syntax the object names (explicit VR little endian if none). */
	public void writeDicomFile(DicomObject obj) throws IOException {
		AttributeList list = ((BasicDicomObject) obj).getAttributeList();
		String ts = Attribute.getSingleStringValueOrNull(list, TagFromName.TransferSyntaxUID);
		try {
			// the meta header's group length covers what it holds now
			long length = 0;
			for (Attribute a : list.values()) {
				if (a.getGroup() == 2 && a.getTag().getElement() != 0) {
					length += a.getLengthOfEntireEncodedAttribute(true, true);
				}
			}
			Attribute groupLength = new UnsignedLongAttribute(TagFromName.FileMetaInformationGroupLength);
			groupLength.addValue(length);
			list.put(groupLength);
			list.write(file, ts == null ? TransferSyntax.ExplicitVRLittleEndian : ts, true, true);
		} catch (DicomException e) {
			throw new IOException(e);
		}
	}

	public void close() {
	}
}
