/*
 * Checks that a thumbnail of the sample hand image prefers 64 by 64. It then stores a region for
 * that image in an ImageAnnotations connection, opens the preview, selects the first list entry
 * and reads one pixel of the image the canvas shows.
 */
package original.ij;

import static dfki.km.medico.demo.gui.image.ImageHandlerTest.search;
import static org.junit.Assert.assertEquals;

import dfki.km.medico.annotation.ROIs;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.retrieval.gui.PreviewPanel;
import dfki.km.medico.retrieval.gui.ThumbnailPanel;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JList;

import org.junit.Test;

import original.ij.gui.ImageCanvas;

/** A result's thumbnail and its preview with the selected region drawn in orange. */
public class PreviewTest {

	private final File hand = new File("src/main/resources/sampleData/2DDICOM/Hand/4_JAKLSA.dcm");

	@Test
	public void thumbnailAndPreviewShowTheImageAndItsRegion() {
		assertEquals(new Dimension(64, 64), new ThumbnailPanel(hand.toURI().toString()).getPreferredSize());

		TripleStoreConnectionManager.getInstance().setTripleStoreConnection("ImageAnnotations", new TripleStoreConnection());
		new ROIs(new MedicoResource(hand).getRDF2GoURI()).addRoi(new ij.gui.Roi(10, 10, 20, 20));
		PreviewPanel preview = new PreviewPanel(hand.toURI(), null, 400, 600);
		search(preview, JList.class, null).setSelectedIndex(0);
		ij.ImagePlus shown = search(preview, ImageCanvas.class, null).getImage();
		// The region spans x and y from 10 to 30, so (10, 20) lies on its left edge; the 0xffffff
		// mask drops the alpha byte so only RGB is compared.
		assertEquals(0xffc800, shown.getProcessor().getPixel(10, 20) & 0xffffff);
	}
}
