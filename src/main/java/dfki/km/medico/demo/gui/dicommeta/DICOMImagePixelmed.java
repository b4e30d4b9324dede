/*
 * Loads a DICOM file from a MedicoResource into a pixelmed attribute list and writes it back with
 * annotations stored as long text under tag (0002,0102). The constructor remembers the transfer
 * syntaxes it read with, so that write can encode the file the same way. A stream without a meta
 * header, or any read error, ends the JVM. store writes to a resource rebuilt from the remembered
 * URI.
 */
package dfki.km.medico.demo.gui.dicommeta;

import com.pixelmed.dicom.Attribute;
import com.pixelmed.dicom.AttributeList;
import com.pixelmed.dicom.AttributeTag;
import com.pixelmed.dicom.DicomException;
import com.pixelmed.dicom.DicomInputStream;
import com.pixelmed.dicom.DicomOutputStream;
import com.pixelmed.dicom.LongTextAttribute;
import com.pixelmed.dicom.TransferSyntax;

import dfki.km.medico.common.exceptions.ExceptionUtil;
import dfki.km.medico.common.resources.MedicoResource;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.node.URI;

/**
 * Uses pixelmed-functionality to read / write DICOM-metadata. Exits the
 * application if the image cannot be loaded.
 * 
 */
public class DICOMImagePixelmed {
	private static final Logger logger = Logger.getRootLogger();

	/**
	 * Private Information (0002,0102), which holds the annotations
	 */
	private static final AttributeTag PRIVATE_INFORMATION = new AttributeTag(0x0002, 0x0102);

	/**
	 * Holds every attribute read in the constructor; write adds to it and serializes it whole.
	 */
	private AttributeList al = new AttributeList();

	/**
	 * MedicoResource used for reading the image initially, URI passed
	 */
	private final URI fileuri;

	/**
	 * Actual annotations
	 */
	private String annotations;

	private TransferSyntax transferSyntaxToReadDataSet;
	private TransferSyntax transferSyntaxToReadMetaHeader;

	public DICOMImagePixelmed(MedicoResource mr) {
		fileuri = mr.getRDF2GoURI();

		// Read-in
		DicomInputStream dis;
		try {
			dis = new DicomInputStream(mr.getInputStream());
			// Only files with a meta header are read; the early return is the single path that
			// skips the exit below.
			if (dis != null && dis.haveMetaHeader()) {
				dis.setReadingMetaHeader(); // MUST be done!
				transferSyntaxToReadDataSet = dis.getTransferSyntaxToReadDataSet();
				transferSyntaxToReadMetaHeader = dis.getTransferSyntaxToReadMetaHeader();
				al.read(dis);
				return;
			}
		} catch (IOException e) {
			logger.warn(ExceptionUtil.getStackTrace(e));
		} catch (DicomException e) {
			logger.warn(ExceptionUtil.getStackTrace(e));
		}
		// Reached after an exception or when the meta header is missing.
		logger.warn("Failed loading " + mr.getJavaURI() + "! Exiting...");
		System.exit(1);

		annotations = getStringAttribute(PRIVATE_INFORMATION);
	}

	public void store() {
		MedicoResource mr = new MedicoResource(fileuri.toString());
		write(mr);
	}

	public void write(MedicoResource mr) {
		// Null or empty annotations add nothing, so any (0002,0102) value read from the file is
		// written back unchanged.
		if (annotations != null && !annotations.isEmpty()) {
			try {
				Attribute privateInformation = new LongTextAttribute(PRIVATE_INFORMATION);
				privateInformation.addValue(annotations);
				// put replaces any attribute already stored under the same tag.
				al.put(privateInformation);
			} catch (DicomException e) {
				logger.warn(ExceptionUtil.getStackTrace(e));
			}
		}

		DicomOutputStream dout = null;
		try {
			FileOutputStream fos = new FileOutputStream(mr.getFile());
			String uidTransferSyntaxToReadMetaHeader;
			// A syntax not captured at read time is passed on as a null UID.
			if (transferSyntaxToReadMetaHeader == null) {
				uidTransferSyntaxToReadMetaHeader = null;
			} else {
				uidTransferSyntaxToReadMetaHeader = transferSyntaxToReadMetaHeader.getUID();
			}
			String uidTransferSyntaxToReadDataSet;
			if (transferSyntaxToReadDataSet == null) {
				uidTransferSyntaxToReadDataSet = null;
			} else {
				uidTransferSyntaxToReadDataSet = transferSyntaxToReadDataSet.getUID();
			}

			dout = new DicomOutputStream(new BufferedOutputStream(fos), uidTransferSyntaxToReadMetaHeader,
					uidTransferSyntaxToReadDataSet);
			al.write(dout);
			dout.close();
		} catch (IOException e) {
			System.err.println("Could not write DICOM file " + mr.getFile().getAbsolutePath());
			e.printStackTrace();
			System.exit(1);

		} catch (DicomException e) {
			e.printStackTrace();
		}
	}

	public void setMedicoAnnotations(String s) {
		annotations = s;
	}

	public String getStringAttribute(AttributeTag at) {
		Attribute attribute = al.get(at);
		if (attribute != null) {
			try {
				// Only the first value of a multi-valued attribute is returned; a missing
				// attribute or one without values gives null.
				if (attribute.getStringValues() == null) {
					return null;
				} else {
					return attribute.getStringValues()[0];
				}
			} catch (DicomException e) {
				logger.warn(ExceptionUtil.getStackTrace(e));
			}
		}
		return null;
	}
}
