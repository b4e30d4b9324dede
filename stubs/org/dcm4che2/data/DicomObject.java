/* Stand-in for the dcm4che2 DICOM toolkit (not served by any registry): a DICOM data set, handed on to pixelmed. */
package org.dcm4che2.data;

public interface DicomObject {
	void putString(int tag, VR vr, String value);

	/** The first value of the tag, or null when the tag is absent or empty. */
	String getString(int tag);

	void clear();
}
