/*
 * Clicks every item of the help menu on the event thread and checks what each one produced. A
 * small shell script stands in for the browser and writes the URL it is given into a file. A
 * Dialogs recorder collects the message dialogs that are shown. The browser setting and the main
 * frame are both set up before the menu is built and clicked.
 */
package dfki.km.medico.demo.gui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.common.config.Config;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.Test;
import org.talsaRex.ui.Dialogs;
import org.talsaRex.ui.TalsaRex;

/**
 * Help: About shows the image and text, Documentation opens the URL through the browser setting,
 * Version shows the version and the revision.
 */
public class HelpMenuTest {

	@Test
	public void aboutDocumentationAndVersion() throws Exception {
		File dir = Files.createTempDirectory("browser").toFile();
		File browser = new File(dir, "browser");
		// The script writes its first argument to a file named url in the same temporary
		// directory, so the test can read back what was opened.
		Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" > " + dir + "/url\n").getBytes("UTF-8"));
		browser.setExecutable(true);
		Config.getInstance().setProperty("browser", browser.getPath());
		TalsaRex.m_MainFrame = new JFrame();
		Dialogs dialogs = new Dialogs(null);
		final JMenu help = new HelpMenu();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < help.getItemCount(); i++) {
					help.getItem(i).doClick();
				}
			}
		});
		dialogs.interrupt();
		// Exactly two dialogs are expected, About first and Version second, in the order the items
		// were clicked.
		assertEquals(2, dialogs.seen.size());
		assertTrue(dialogs.seen.get(0), dialogs.seen.get(0).matches("(?s)About: \\[icon\\] <html>.*Image Annotation.*"));
		assertTrue(dialogs.seen.get(1), dialogs.seen.get(1).matches("(?s)Version: .*Version 1.0.0.*Revision: 1.*"));
		assertTrue(!dialogs.seen.get(1).contains("Revision of this build"));
		File url = new File(dir, "url");
		// The browser runs as its own process, so the test polls up to 50 times at 100 ms, about
		// five seconds, until the url file is non-empty.
		for (int i = 0; i < 50 && url.length() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals("http://builds.example/hudson/job/RadSem/site/documentation.html\n", new String(Files.readAllBytes(url.toPath()), "UTF-8"));
		TalsaRex.m_MainFrame.dispose();
	}
}
