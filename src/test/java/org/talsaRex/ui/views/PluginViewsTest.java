/*
 * Starts the platform and, on the event thread, clicks every item of the Platform and Test menus.
 * It then checks that four plugin views open in perspective 0, each at its preferred size. Next it
 * prints a long line and waits for the console view to show it, and reads the first row of the
 * runnables table. Finally it moves test data from TestView through a clipboard into
 * DragDropTestView and back into TestView, checking the texts collected in dialogs.seen.
 */
package org.talsaRex.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;

import java.awt.EventQueue;
import java.awt.datatransfer.Clipboard;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.TransferHandler;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.Test;
import org.talsaRex.ui.Dialogs;
import org.talsaRex.ui.TalsaRex;

/**
 * Each plugin view opens from its menu: the console shows what the program prints, the runnables
 * view lists the started runnables, the test views take drags and drops.
 */
public class PluginViewsTest {

	@Test
	public void viewsOpenFromTheirMenus() throws Exception {
		TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStores/"
				+ Config.getInstance().getProperty("tsConfig") + ".properties");
		new TalsaRex("views", Config.getInstance()).setClosingBehaviour(false);
		Dialogs dialogs = new Dialogs(null);
		final JMenuBar bar = TalsaRex.getMainFrame().getJMenuBar();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < bar.getMenuCount(); i++) {
					JMenu menu = bar.getMenu(i);
					if (menu.getText().equals("Platform") || menu.getText().equals("Test")) {
						for (int j = 0; j < menu.getItemCount(); j++) {
							menu.getItem(j).doClick();
						}
					}
				}
			}
		});
		// This empty task is queued after the clicks, so it finishes only once the events those
		// clicks posted have been handled; the frames then exist when they are read.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		Map<Class<?>, JInternalFrame> views = new HashMap<Class<?>, JInternalFrame>();
		for (JInternalFrame frame : TalsaRex.getPerspectivePluginFrames(0)) {
			views.put(frame.getContentPane().getClass(), frame);
			assertEquals(frame.getPreferredSize(), frame.getSize());
		}
		// The map is keyed by content pane class, so four distinct view types must have opened; a
		// second frame of the same class would replace the first.
		assertEquals(4, views.size());

		ConsoleView console = (ConsoleView) views.get(ConsoleView.class).getContentPane();
		// the text goes in on the event thread; an "ö" across the 1024-byte read of the pipe shows whole
		final List<Boolean> onEventThread = new Vector<Boolean>();
		console.textArea.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				onEventThread.add(EventQueue.isDispatchThread());
			}

			public void removeUpdate(DocumentEvent e) {
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		// The text starts at 22 characters and grows by 8-character steps until it holds at least
		// 1100. That makes it longer than one 1024-byte read, and each step carries a two-byte
		// UTF-8 ö.
		StringBuilder printed = new StringBuilder("printed by the program");
		while (printed.length() < 1100) {
			printed.append(" R\u00f6ntgen");
		}
		System.out.println(printed);
		// Polls up to 50 times, 100 ms apart, so it waits about five seconds at most before the
		// assertions below.
		for (int i = 0; i < 50 && !console.textArea.getText().contains(printed); i++) {
			Thread.sleep(100);
		}
		views.get(ConsoleView.class).doDefaultCloseAction();
		assertTrue(console.textArea.getText().contains(printed));
		assertTrue(onEventThread.toString(), !onEventThread.contains(false));

		ShowRunnablesView runnables = (ShowRunnablesView) views.get(ShowRunnablesView.class).getContentPane();
		assertEquals("org.talsaRex.runnables.TestRunnable.jar", runnables.m_RunnableTable.getValueAt(0, 0));

		// test data dragged from TestView, dropped on DragDropTestView and on TestView
		JComponent testView = (JComponent) views.get(TestView.class).getContentPane();
		JComponent dragDropView = (JComponent) views.get(DragDropTestView.class).getContentPane();
		Clipboard drag = new Clipboard("drag");
		// exportToClipboard puts the view's transferable into a private Clipboard, which takes the
		// place of a drag gesture; both imports then read the same contents without any mouse
		// input.
		testView.getTransferHandler().exportToClipboard(testView, drag, TransferHandler.COPY);
		assertTrue(dragDropView.getTransferHandler().importData(dragDropView, drag.getContents(null)));
		assertTrue(testView.getTransferHandler().importData(testView, drag.getContents(null)));
		dialogs.interrupt();
		String seen = dialogs.seen.toString();
		assertTrue(seen, seen.contains("Empfangene Daten: class org.talsaRex.core.data.TestData"));
		assertTrue(seen, seen.contains("Quelle - Die Blumen und die Bienen"));
		TalsaRex.getMainFrame().dispose();
	}
}
