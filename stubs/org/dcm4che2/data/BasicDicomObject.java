/* Stand-in for the dcm4che2 DICOM toolkit (not served by any registry): a DICOM data set held in a pixelmed AttributeList. */
package org.dcm4che2.data;

import com.pixelmed.dicom.Attribute;
import com.pixelmed.dicom.AttributeFactory;
import com.pixelmed.dicom.AttributeList;
import com.pixelmed.dicom.AttributeTag;
import com.pixelmed.dicom.DicomException;

public class BasicDicomObject implements DicomObject {
	private final AttributeList list = new AttributeList();

	/** The pixelmed list behind this object, for the streams. */
	public AttributeList getAttributeList() {
		return list;
	}

	private static AttributeTag tag(int tag) {
		return new AttributeTag(tag >>> 16, tag & 0xffff);
	}

	public void putString(int tag, VR vr, String value) {
		try {
			Attribute a = AttributeFactory.newAttribute(tag(tag), vr.code());
			a.addValue(value);
			list.put(a);
		} catch (DicomException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getString(int tag) {
		return Attribute.getSingleStringValueOrNull(list, tag(tag));
	}

	public void clear() {
		list.clear();
	}
}
