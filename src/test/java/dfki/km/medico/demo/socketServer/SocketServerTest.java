/*
 * Starts the platform with its socket server on a free port and connects a client to it. It checks
 * both directions: a zero-terminated message from the client must appear in the log, captured
 * through a root-logger appender. Opening an image must then send that image's spotlet message
 * back to the client. The configuration and the appender are set before the platform is built.
 */
package dfki.km.medico.demo.socketServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.gui.image.ImageHandler;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.talsaRex.ui.TalsaRex;

/**
 * With startSocketServer=true, a client on TCPPort receives the message sent when an image opens,
 * and what the client sends is logged.
 */
public class SocketServerTest {

	@Test
	public void clientReceivesTheOpenedImageAndItsMessagesAreLogged() throws Exception {
		// Binds port 0 to learn a free port number, then closes it so the server can take it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Config.getInstance().setProperty("startSocketServer", "true");
		Config.getInstance().setProperty("TCPPort", String.valueOf(port));
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
		TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStores/"
				+ Config.getInstance().getProperty("tsConfig") + ".properties");
		new TalsaRex("socket", Config.getInstance()).setClosingBehaviour(false);

		Socket client = null;
		// Retries a refused connection 50 times at 100 ms, about five seconds. If every attempt
		// fails, client stays null and the next line throws NullPointerException.
		for (int i = 0; i < 50 && client == null; i++) {
			try {
				client = new Socket("localhost", port);
			} catch (java.net.ConnectException e) {
				Thread.sleep(100);
			}
		}
		// Reads below give up with SocketTimeoutException after ten seconds instead of blocking
		// forever.
		client.setSoTimeout(10000);
		// The trailing zero byte ends the message.
		client.getOutputStream().write("hello server\0".getBytes("US-ASCII"));
		// The expected log text has a newline between the marker and the client's text, and the
		// test polls for about five seconds until it appears.
		for (int i = 0; i < 50 && !log.toString().contains("*** RECEIVED ***\nhello server"); i++) {
			Thread.sleep(100);
		}
		assertTrue(log.toString().contains("*** RECEIVED ***\nhello server"));

		final MedicoResource image = new MedicoResource(new File("src/main/resources/sampleData/chest.png"));
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				ImageHandler.getHandler(image.getRDF2GoURI());
			}
		});
		InputStream in = client.getInputStream();
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		// Collects bytes up to the first zero byte, or the end of the stream, and decodes them as
		// ISO-8859-1.
		for (int b = in.read(); b > 0; b = in.read()) {
			message.write(b);
		}
		assertEquals(image.getSpotletMessage(), message.toString("ISO-8859-1"));
		client.close();
		TalsaRex.m_MainFrame.dispose();
	}
}
