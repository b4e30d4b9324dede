/*
 * Drives perspective handling in the main window: creating a perspective from the menu, moving a
 * view onto its tab by a simulated drag and drop, closing the tab with its close button, and
 * deleting perspectives. The platform base directory is pointed at a temporary copy of the plugins
 * folder and restored in finally, where the frame is also disposed. A Dialogs thread answers every
 * prompt by typing second and pressing Yes or OK, and keeps the dialog texts that the assertions
 * search.
 */
package org.talsaRex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.talsaRex.core.TalsaRexConstants;

/**
 * Perspectives: new and delete from the Perspective menu, the tab's close button, and a view's
 * title bar dragged onto another tab.
 */
public class PerspectivesTest {

	/**
	 * Clicks on the event thread and waits, so the next assertion sees the click's effect.
	 */
	private static void click(final AbstractButton button) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/**
	 * Searches only the top-level items of each menu by exact text; JMenu.getItem returns null for
	 * separators, hence the null check.
	 */
	private static AbstractButton menuItem(String text) {
		JMenuBar bar = TalsaRex.m_MainFrame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++) {
				if (menu.getItem(j) != null && text.equals(menu.getItem(j).getText())) {
					return menu.getItem(j);
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	@Test
	public void newMoveCloseAndDeletePerspectives() throws Exception {
		File base = Files.createTempDirectory("platform").toFile();
		FileUtils.copyDirectory(new File("src/main/resources/plugins"), new File(base, "plugins"));
		// The previous base directory is kept so finally can restore it.
		String oldBase = TalsaRexConstants.setKafkaBaseDirectory(base.getPath());
		Dialogs dialogs = new Dialogs("second");
		try {
			TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStores/"
					+ Config.getInstance().getProperty("tsConfig") + ".properties");
			new TalsaRex("perspectives", Config.getInstance()).setClosingBehaviour(false);
			final TabbedPane tabs = TalsaRex.m_PlatformTabbedPane;

			// The new perspective takes its name from the text Dialogs types into the prompt.
			click(menuItem("New perspective"));
			assertEquals(2, tabs.getTabCount());
			assertEquals("second", tabs.getTitleAt(1));

			// a view in the first perspective, dragged by its title bar onto the second tab
			final JInternalFrame[] frame = new JInternalFrame[1];
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					try {
						frame[0] = TalsaRex.showView("plugins/views/Platform/Runnables", null);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
			Clipboard drag = new Clipboard("drag");
			// The frame's data is exported to a private clipboard instead of a real drag gesture,
			// and its contents are imported below.
			frame[0].getTransferHandler().exportToClipboard(frame[0], drag, TransferHandler.COPY);
			Rectangle tab = tabs.getBoundsAt(1);
			// dragOver is sent at the centre of tab 1 before the import, aiming the drop at that
			// tab; afterwards the view belongs to perspective 1 and that tab is selected.
			tabs.new DropTabbedPaneListener().dragOver(new DropTargetDragEvent(tabs.getDropTarget().getDropTargetContext(),
					new Point(tab.x + tab.width / 2, tab.y + tab.height / 2), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE));
			assertTrue(tabs.getTransferHandler().importData(tabs, drag.getContents(null)));
			assertEquals(1, TalsaRex.getViewPerspectiveIndex((JPanel) frame[0].getContentPane()));
			assertEquals(1, tabs.getSelectedIndex());

			// the tab's close button: its open view is closed after a Yes
			click((AbstractButton) ((Container) tabs.getTabComponentAt(1)).getComponent(1));
			assertEquals(1, tabs.getTabCount());
			assertTrue(frame[0].isClosed());
			assertTrue(dialogs.seen.toString().contains("There are still opened windows"));

			click(menuItem("New perspective"));
			// The new perspective is selected so that Delete perspective removes it.
			tabs.setSelectedIndex(1);
			click(menuItem("Delete perspective"));
			assertEquals(1, tabs.getTabCount());
			// Only the first perspective is left, so this delete is refused with a message and the
			// count stays 1.
			click(menuItem("Delete perspective"));
			assertEquals(1, tabs.getTabCount());
			assertTrue(dialogs.seen.toString().contains("Can't delete the first perspective"));
		} finally {
			dialogs.interrupt();
			TalsaRexConstants.setKafkaBaseDirectory(oldBase);
			TalsaRex.m_MainFrame.dispose();
		}
	}
}
