package dfki.km.medico.fe.metadata.bodyRegion;

import static org.junit.Assert.assertEquals;

import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.demo.gui.bodyRegionVis.BodyRegionVisualizer;

import java.io.File;

import org.junit.Test;

public class DicomBodyRegionTest {

	@Test
	public void bodyRegionOfTheSampleImagesIsAListedCode() throws Exception {
		assertEquals("HAND", new DicomBodyRegion().process(new MedicoResource(new File("src/main/resources/sampleData/2DDICOM/Hand/4_JAKLSA.dcm"))));
		assertEquals("CHEST", new DicomBodyRegion().process(new MedicoResource(new File("src/main/resources/sampleData/2DDICOM/Chest/CT_1.dcm"))));
		// the outline and the region map load, and a listed code has a rectangle to draw
		new BodyRegionVisualizer().drawMapping("CHEST");
	}
}
