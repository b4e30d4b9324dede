/*
 * Opens each sample format through ImageHandler.getHandler in the event thread, checks which
 * viewer class appears and what it shows, and also checks the thumbnail generator. open turns a
 * file into a MedicoResource, asks for its handler with invokeAndWait, and then uses search to
 * find the viewer component inside Windows' current image frame. The other viewer tests reuse open
 * and search. ViewerTestBase closes the current frame after each test, and tests that open a file
 * twice close it in between.
 */
package dfki.km.medico.demo.gui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jpackages.jflashplayer.FlashPanel;

import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.demo.gui.roi.ROIManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.junit.Test;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdf2go.vocabulary.RDF;
import org.semanticdesktop.aperture.vocabulary.NEXIF;

/**
 * Each sample file opens in its viewer through ImageHandler.getHandler, as File > Open local file
 * does; an unreadable one opens with a notice. Also the thumbnails that the feature index makes.
 */
public class ImageHandlerTest extends ViewerTestBase {

	/**
	 * Sample files sit directly under this directory, for example chest.png or report.pdf.
	 */
	private static final String DIR = "src/main/resources/sampleData/";

	/** Opens the file and returns the viewer in its frame. */
	public static <T extends Component> T open(String file, Class<T> viewerClass) throws Exception {
		return open(new File(DIR + file), viewerClass);
	}

	/**
	 * Waits with invokeAndWait, so unlike DicomViewerTest.open it cannot answer dialogs; a modal
	 * dialog raised while opening would block here.
	 */
	static <T extends Component> T open(File file, Class<T> viewerClass) throws Exception {
		final MedicoResource mr = new MedicoResource(file);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				ImageHandler.getHandler(mr.getRDF2GoURI());
			}
		});
		// Fails with the viewer class's simple name when the current frame holds no component of
		// that class.
		T viewer = search(Windows.getInstance().getCurrentImagehandler(), viewerClass, null);
		assertNotNull(viewerClass.getSimpleName(), viewer);
		return viewer;
	}

	/** The first component of the type in c with the name, button text or frame title (if not null). */
	public static <T> T search(Component c, Class<T> type, String name) {
		// Depth-first and pre-order: c is tested before its children, and children in
		// getComponents order, so the first match in that order wins. With a name, c matches by
		// getName, by button text or by frame title; a null name matches any component of the
		// type.
		if (type.isInstance(c) && (name == null || name.equals(c.getName())
				|| c instanceof AbstractButton && name.equals(((AbstractButton) c).getText())
				|| c instanceof JInternalFrame && name.equals(((JInternalFrame) c).getTitle()))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = search(child, type, name);
				if (found != null) {
					return found;
				}
			}
		}
		// Returns null when nothing matches, including when c itself is null.
		return null;
	}

	/**
	 * The first JLabel among the direct children of the viewer's first component; if there is none
	 * this returns null and icon throws.
	 */
	static JLabel label(ImageHandlerBase viewer) {
		for (Component c : ((Container) viewer.getComponent(0)).getComponents()) {
			if (c instanceof JLabel) {
				return (JLabel) c;
			}
		}
		return null;
	}

	static Icon icon(ImageHandlerBase viewer) {
		return label(viewer).getIcon();
	}

	@Test
	public void pngAndJpgOpenInImageJ() throws Exception {
		// Both images open in the default handler backed by an ImageJ image.
		assertEquals(64, open("chest.png", Default2DImageHandler.class).getImagePlus().getWidth());
		assertEquals(48, open("hand.jpg", Default2DImageHandler.class).getImagePlus().getHeight());
	}

	@Test
	public void unreadablePreviewOrPdfOpensWithANotice() throws Exception {
		// Empty files with viewer extensions, plus a PDF whose bytes are plain text, so none of
		// them can be parsed.
		File dir = Files.createTempDirectory("unreadable").toFile();
		new File(dir, "v.img").createNewFile();
		new File(dir, "v.png").createNewFile();
		Files.write(new File(dir, "r.pdf").toPath(), "no PDF".getBytes());
		// the placeholder in place of the preview
		assertEquals(160, icon(open(new File(dir, "v.img"), Img3DHandler.class)).getIconWidth());
		close();
		// The PDF viewer still opens and shows the notice as its label text.
		assertEquals("The PDF file could not be read.", label(open(new File(dir, "r.pdf"), PdfHandler.class)).getText());
	}

	@Test
	public void photosGetThumbnailsInTheirOwnThreadsSoAMissingOneStopsNoOther() throws Exception {
		File dir = Files.createTempDirectory("photos").toFile();
		File photo = new File(dir, "chest.png");
		Files.copy(new File(DIR + "chest.png").toPath(), photo.toPath());
		// A private store holding two Photo statements: first a file that does not exist, then a
		// copy of chest.png.
		TripleStoreConnection tsc = new TripleStoreConnection();
		for (File f : new File[] { new File(dir, "gone.png"), photo }) {
			tsc.getModel().addStatement(new URIImpl(f.toURI().toString()), RDF.type, NEXIF.Photo);
		}
		// Two worker threads; the thumbnail is written next to the photo with .png appended to its
		// name, and it must exist even though the other photo is missing.
		new MTThumbnailGenerator(2, tsc).generateThumbnails();
		assertTrue(new File(dir, "chest.png.png").exists());
	}

	@Test
	public void pdfShowsItsFirstPage() throws Exception {
		PdfHandler viewer = open("report.pdf", PdfHandler.class);
		// The first page is shown as a 200 by 100 icon.
		assertEquals(200, icon(viewer).getIconWidth());
		assertEquals(100, icon(viewer).getIconHeight());
	}

	@Test
	public void swfShowsTheFlashPanel() throws Exception {
		// The Flash panel is found anywhere inside the SWF viewer; its first child is expected to
		// be a label.
		FlashPanel flash = search(open("animation.swf", SwfHandler.class), FlashPanel.class, null);
		// the stood-for player is installed: the chosen movie is shown, not the error movie
		assertEquals("animation.swf", ((JLabel) flash.getComponent(0)).getText());
	}

	@Test
	public void volumeShowsItsPreviewAndKeepsItsRegions() throws Exception {
		Img3DHandler viewer = open("head.img", Img3DHandler.class);
		assertEquals(64, icon(viewer).getIconWidth());
		// Add creates a region for the volume before the frame is closed.
		search(viewer, JButton.class, "Add").doClick();
		close();
		// with a region the volume is typed in the store, and it still opens as a volume
		ROIManager roiManager = search(open("head.img", Img3DHandler.class), ROIManager.class, null);
		// Exactly one row after reopening: the region added before closing was kept.
		assertEquals(1, roiManager.getTable().getRowCount());
	}

	@Test
	public void unknownFileOpensAnEmptyViewer() throws Exception {
		// An unknown extension opens an UnknownFormatHandler with no child components.
		assertEquals(0, open("notes.txt", UnknownFormatHandler.class).getComponentCount());
	}
}
