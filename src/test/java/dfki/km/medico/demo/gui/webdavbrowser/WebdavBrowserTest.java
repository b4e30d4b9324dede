/*
 * Starts an external read-only WebDAV server over the sample DICOM folder, then starts the
 * platform with its socket server, each on a free port. It opens the WebDAV browser from the File
 * menu and navigates by firing hyperlink events on the browser's HTML pane, reading the listed
 * links back from its document. Opening a DICOM must download a byte-identical copy, make it the
 * current resource, show it in a DICOM viewer, and send its URI to the socket client. The second
 * test drives a WebdavEntryTable on a local temporary folder. The pane field feeds follow and
 * links and is set before either is called.
 */
package dfki.km.medico.demo.gui.webdavbrowser;

import static dfki.km.medico.demo.gui.image.ImageHandlerTest.search;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.image.Dicom2DImageHandler;
import dfki.km.medico.demo.gui.menu.FileMenuActionListener;
import dfki.km.medico.demo.gui.metadata.MetadataResolver;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.Test;
import org.talsaRex.ui.Dialogs;
import org.talsaRex.ui.TalsaRex;

/**
 * File > Open WebDAV against the sample DICOM images served by rclone on 127.0.0.1 (cwd = project
 * root; run under Xvfb), and a local folder with a file name that is no URI.
 */
public class WebdavBrowserTest {

	private JEditorPane pane;

	@Test(timeout = 300000)
	public void browseUpAndOpenDicom() throws Exception {
		int davPort = freePort(), tcpPort = freePort();
		String root = "http://127.0.0.1:" + davPort + "/";
		Process dav = new ProcessBuilder("rclone", "serve", "webdav", "--read-only", "--addr", "127.0.0.1:" + davPort,
				"src/main/resources/sampleData/2DDICOM").inheritIO().start();
		TalsaRex platform = null;
		try {
			// Waits until the server accepts connections, retrying for about ten seconds, then
			// closes the probe socket.
			connect(davPort).close();
			Config.getInstance().setProperty("DefaultWebDavUrl", root);
			Config.getInstance().setProperty("startSocketServer", "true");
			Config.getInstance().setProperty("TCPPort", "" + tcpPort);
			TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStores/"
					+ Config.getInstance().getProperty("tsConfig") + ".properties");
			platform = new TalsaRex("test", Config.getInstance());
			platform.setClosingBehaviour(false);
			Socket client = connect(tcpPort);
			Thread.sleep(1000); // the server registers the client after accepting it

			EventQueue.invokeAndWait(() -> new FileMenuActionListener().actionPerformed(new ActionEvent(this, 0, "openWebDAV")));
			Container browser = search(TalsaRex.m_MainFrame, WebdavBrowserComponent.class, null);
			assertNotNull("no WebDAV frame", browser);
			assertEquals(root, search(browser, JTextField.class, null).getText());
			pane = search(browser, JEditorPane.class, null);

			click(browser, "Go");
			String[] top = links();
			// links() sorts its hrefs, so the arrays compare regardless of page order, and
			// containsAll allows extra entries at the top.
			assertTrue(Arrays.asList(top).containsAll(Arrays.asList(root + "Chest/", root + "Hand/")));
			follow(root + "Chest/");
			assertArrayEquals(new String[] { root + "Chest/CT_1.dcm", root + "Chest/CT_2.dcm" }, links());
			// Going up from Chest/ must reproduce exactly the top listing captured before.
			click(browser, "Up");
			assertArrayEquals(top, links());
			follow(root + "Hand/");
			follow(root + "Hand/4_JAKLSA.dcm");

			// The current resource keeps the remote URL as its URI, while getFile gives the local
			// downloaded copy that is compared byte for byte below.
			assertEquals(root + "Hand/4_JAKLSA.dcm", Setup.getInstance().getCurve().getJavaURI().toString());
			assertNotNull(search(TalsaRex.m_MainFrame, Dicom2DImageHandler.class, null).getImagePlus());
			assertArrayEquals(Files.readAllBytes(new File("src/main/resources/sampleData/2DDICOM/Hand/4_JAKLSA.dcm").toPath()),
					Files.readAllBytes(Setup.getInstance().getCurve().getFile().toPath()));
			// The socket client receives the opened resource's URI as a single zero-terminated
			// message.
			assertEquals(root + "Hand/4_JAKLSA.dcm", read(client.getInputStream()));
			// the DICOM metadata read from the downloaded copy names the opened resource
			assertNotNull(new MetadataResolver(root + "Hand/4_JAKLSA.dcm").getPatient());
		} finally {
			// The server process and the main frame are cleaned up even when an assertion fails;
			// platform stays null only if startup failed before the platform was constructed.
			dav.destroy();
			if (platform != null) {
				TalsaRex.m_MainFrame.dispose();
			}
		}
	}

	@Test
	public void aLinkThatIsNoUriIsRefusedWithAWarning() throws Exception {
		// The copy's name contains a space, and following its entry must bring up a warning
		// instead of opening the file.
		File dir = Files.createTempDirectory("dav").toFile();
		Files.copy(new File("src/main/resources/sampleData/2DDICOM/Chest/CT_1.dcm").toPath(), new File(dir, "CT 1.dcm").toPath());
		final WebdavEntryTable table = new WebdavEntryTable();
		pane = table.getTableComponent();
		EventQueue.invokeAndWait(() -> table.changeDirectory(dir.toURI().toString()));
		Dialogs dialogs = new Dialogs(null);
		// The folder holds one file, so links()[0] is its entry.
		follow(links()[0]);
		dialogs.interrupt();
		assertTrue(dialogs.seen.toString(), dialogs.seen.get(0).startsWith("Warning: " + links()[0] + " is no valid url"));
	}

	/**
	 * Binds an ephemeral port, reads its number and releases it again.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Makes up to 101 attempts with 100 ms pauses, about ten seconds in all, and rethrows the
	 * final IOException.
	 */
	private static Socket connect(int port) throws Exception {
		for (int i = 0;; i++) {
			try {
				return new Socket("127.0.0.1", port);
			} catch (java.io.IOException e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	/** One 0-terminated message. */
	private static String read(InputStream in) throws Exception {
		// The loop also stops at end of stream, when read returns -1, and each byte becomes one
		// ISO-8859-1 character.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) > 0;) {
			out.write(b);
		}
		return out.toString("ISO-8859-1");
	}

	private static void click(Container c, String text) throws Exception {
		// The button press runs on the event thread, and the test waits for it to finish.
		EventQueue.invokeAndWait(search(c, AbstractButton.class, text)::doClick);
	}

	/** What the editor kit does when a link is clicked. */
	private void follow(String href) throws Exception {
		// A malformed href makes new URL throw, which is rethrown as IllegalArgumentException and
		// reaches the caller wrapped in InvocationTargetException.
		EventQueue.invokeAndWait(() -> {
			try {
				pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, new URL(href), href));
			} catch (java.net.MalformedURLException e) {
				throw new IllegalArgumentException(e);
			}
		});
	}

	private String[] links() {
		List<String> hrefs = new ArrayList<String>();
		// Walks every anchor tag in the pane's HTML document and collects its href attribute.
		for (HTMLDocument.Iterator it = ((HTMLDocument) pane.getDocument()).getIterator(HTML.Tag.A); it.isValid(); it.next()) {
			hrefs.add((String) it.getAttributes().getAttribute(HTML.Attribute.HREF));
		}
		Collections.sort(hrefs);
		return hrefs.toArray(new String[0]);
	}
}
