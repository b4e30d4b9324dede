/* Stand-in for the dcm4che2 DICOM toolkit (not served by any registry): the value representations DICOMImage names, handed on to pixelmed. */
package org.dcm4che2.data;

public final class VR {
	public static final VR LT = new VR("LT");

	private final String code;

	private VR(String code) {
		this.code = code;
	}

	/** The two-letter code, as pixelmed's AttributeFactory expects it. */
	public byte[] code() {
		return code.getBytes();
	}
}
