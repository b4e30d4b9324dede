package dfki.km.medico.BodyRegionDetector.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.annotation.BRConverter;

import java.awt.Polygon;
import java.util.ArrayList;

import org.junit.Test;

public class BodyRegionDetectorTest {

	@Test
	public void theBodyOfTheChestSliceIsOneContourAroundItsCentre() throws Exception {
		ArrayList<ArrayList> contours = BodyRegionDetector.getBodyRegion("src/main/resources/sampleData/2DDICOM/Chest/CT_1.dcm");
		assertEquals(1, contours.size());
		Polygon body = BRConverter.nodeListToPolygon(contours.get(0));
		assertTrue(body.contains(32, 14));
		assertFalse(body.contains(1, 1));
	}
}
