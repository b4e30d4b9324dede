package dfki.km.medico.fe.metadata.bodyRegion;

import com.pixelmed.dicom.Attribute;
import com.pixelmed.dicom.AttributeList;
import com.pixelmed.dicom.DicomException;
import com.pixelmed.dicom.TagFromName;

import dfki.km.medico.common.resources.MedicoResource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Reads the body region of a DICOM image from its header: Body Part Examined (0018,0015), as one
 * of the codes listed in data/bodyRegionCodes.txt.
 */
public class DicomBodyRegion {

	private static final Logger logger = Logger.getLogger(DicomBodyRegion.class);

	public static final String BODY_REGION_CODES = "src/main/resources/data/bodyRegionCodes.txt";

	/**
	 * @return the listed code, or null when the header names no body part or one that is not listed
	 * @throws IOException when the file cannot be read as DICOM
	 */
	public String process(MedicoResource resource) throws IOException {
		AttributeList al = new AttributeList();
		try {
			al.read(resource.getFile(), TagFromName.PixelData);
		} catch (DicomException e) {
			throw new IOException("Not a DICOM file: " + resource.getFile(), e);
		}
		String bodyPart = Attribute.getSingleStringValueOrEmptyString(al, TagFromName.BodyPartExamined).trim().toUpperCase(Locale.ROOT);
		List<String> codes = Files.readAllLines(new File(BODY_REGION_CODES).toPath(), StandardCharsets.UTF_8);
		for (String code : codes) {
			if (code.trim().equals(bodyPart) && bodyPart.length() > 0) {
				return bodyPart;
			}
		}
		logger.info("No listed body region in " + resource.getFile() + " (Body Part Examined \"" + bodyPart + "\")");
		return null;
	}
}
