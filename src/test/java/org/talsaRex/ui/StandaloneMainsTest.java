/*
 * Runs several standalone main methods in one test and checks what each visibly does:
 * ThemeSelector's printed java.version, AboutScreen's exit status and first dialog, and the frames
 * opened by four view previews. A second test runs AnnotationsCopy and checks the rewritten
 * annotations file. System.out and the security manager are replaced only around the calls that
 * need them and are put back afterwards. The sample file and the copy are restored in finally.
 */
package org.talsaRex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.demo.common.config.AnnotationsCopy;
import dfki.km.medico.demo.gui.management.ThemeSelector;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.Test;
import org.talsaRex.ui.views.ConsoleView;
import org.talsaRex.ui.views.DragDropTestView;
import org.talsaRex.ui.views.ShowRunnablesView;
import org.talsaRex.ui.views.TestView;

/**
 * The standalone mains run: the views' previews, the About preview, ThemeSelector and
 * AnnotationsCopy.
 */
public class StandaloneMainsTest {

	@Test
	public void previewsAndThemeSelector() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is true, so every println reaches the buffer before it is read.
		System.setOut(new PrintStream(printed, true));
		ThemeSelector.main(new String[0]);
		System.setOut(out);
		assertTrue(printed.toString().contains("java.version=" + System.getProperty("java.version")));

		final List<String> exits = new ArrayList<String>();
		// This manager permits everything except exit. System.exit inside AboutScreen.main throws
		// a SecurityException carrying the status, and the thread records that message instead of
		// the JVM stopping; the expected record is exit 0.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		Dialogs dialogs = new Dialogs(null);
		try {
			Thread about = new Thread() {
				public void run() {
					try {
						AboutScreen.main(new String[0]);
					} catch (SecurityException e) {
						exits.add(e.getMessage());
					}
				}
			};
			about.start();
			// The join waits at most ten seconds; if AboutScreen has not exited by then, exits
			// stays empty and the assertion below fails.
			about.join(10000);
		} finally {
			System.setSecurityManager(null);
			dialogs.interrupt();
		}
		assertEquals("[exit 0]", exits.toString());
		assertTrue(dialogs.seen.toString(), dialogs.seen.get(0).startsWith("info: [icon] <html>"));

		ShowRunnablesView.main(new String[0]);
		TestView.main(new String[0]);
		DragDropTestView.main(new String[0]);
		Thread console = new Thread() {
			public void run() {
				try {
					ConsoleView.main(new String[0]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		// The test expects ConsoleView.main to still be running at the end (see isAlive below),
		// and as a daemon this thread does not keep the JVM from exiting.
		console.setDaemon(true);
		console.start();

		// Gives the previews time to show their frames before Frame.getFrames is scanned.
		Thread.sleep(2500);
		List<String> shown = new ArrayList<String>();
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing() && frame instanceof JFrame) {
				shown.add(((JFrame) frame).getContentPane().getClass().getSimpleName());
				if (((JFrame) frame).getContentPane() instanceof ConsoleView) {
					JScrollPane text = (JScrollPane) ((JFrame) frame).getContentPane().getComponent(1);
					assertTrue(((JTextArea) text.getViewport().getView()).getText().contains("123456789"));
				}
			}
		}
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("ShowRunnablesView", "TestView", "DragDropTestView", "ConsoleView")));
		assertTrue(console.isAlive());
	}

	@Test
	public void annotationsCopyPointsTheSampleAnnotationsAtTheLocalImages() throws Exception {
		File copy = new File("src/main/resources/data/annotations2.rdf");
		// null records that the copy did not exist, so finally deletes it instead of writing old
		// bytes back.
		byte[] before = copy.exists() ? Files.readAllBytes(copy.toPath()) : null;
		File sample = new File("src/main/resources/sampleData/2DDICOM/Annotations090423/annotations090324.rdf");
		byte[] original = Files.readAllBytes(sample.toPath());
		try {
			// the annotations also describe a blank node
			Files.write(sample.toPath(), new String(original, "UTF-8").replace("</rdf:RDF>",
					"<rdf:Description><rdfs:label>unnamed</rdfs:label></rdf:Description></rdf:RDF>").getBytes("UTF-8"));
			AnnotationsCopy.main(new String[0]);
			String rdf = new String(Files.readAllBytes(copy.toPath()), "UTF-8");
			String image = new File("src/main/resources/sampleData/2DDICOM/Annotations090423/brain.png").getAbsoluteFile().toURI().toString();
			assertTrue(rdf, rdf.contains("<imageURL xmlns=\"http://ontologies.example/medico/unified/mieo#\">" + image + "</imageURL>"));
			assertTrue(rdf, rdf.contains("<rdf:Description rdf:about=\"" + image + "\">"));
			assertTrue(rdf, rdf.contains("http://sig.biostr.washington.edu/fma3.0#Brain"));
			assertTrue(rdf, !rdf.contains("file:/data/medico"));
			assertTrue(rdf, rdf.contains("unnamed"));
		} finally {
			Files.write(sample.toPath(), original);
			if (before == null) {
				copy.delete();
			} else {
				Files.write(copy.toPath(), before);
			}
		}
	}
}
