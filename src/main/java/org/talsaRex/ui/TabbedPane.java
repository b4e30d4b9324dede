/*
 * Tabbed pane that accepts dropped internal frames and moves them to the tab under the drop point.
 * The drop target listener records the cursor position on each dragOver. The property handler for
 * internalFrame then calls setInternalFrame with the dropped frame, which turns the last recorded
 * position into a tab index and hands the frame to TalsaRex.moveView. Drops outside any tab are
 * ignored.
 */
package org.talsaRex.ui;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.Serializable;
import java.util.TooManyListenersException;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.TransferHandler;

import org.talsaRex.ui.dnd.InternalFrameHandler;

public class TabbedPane extends JTabbedPane implements InternalFrameHandler, Serializable 
{
	private static final long serialVersionUID = -589086991449815516L;

	/**
	 * Last dragOver position in this pane's coordinates; stays 0,0 until the first drag passes
	 * over.
	 */
	int m_iMouseDropPositionX;
	int m_iMouseDropPositionY;
	
	public  class DropTabbedPaneListener implements DropTargetListener
	{
		/* (non-Javadoc)
		 * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
		 */
		@Override
		public void dragEnter(DropTargetDragEvent dtde)
		{
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
		 */
		public void dragExit(DropTargetEvent dte)
		{
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
		 */
		public void dragOver(DropTargetDragEvent dtde)
		{
			m_iMouseDropPositionX = dtde.getLocation().x;
			m_iMouseDropPositionY = dtde.getLocation().y;

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
		 */
		@Override
		public void drop(DropTargetDropEvent dtde)
		{
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd
		 * .DropTargetDragEvent)
		 */
		public void dropActionChanged(DropTargetDragEvent dtde)
		{
			// ntd
		}
	}
	
	/**
	 * @throws TooManyListenersException
	 * 
	 */
	public TabbedPane() throws TooManyListenersException
	{
		// Must precede getDropTarget: setting a transfer handler installs the drop target that the
		// next lines add a listener to.
		setTransferHandler(new TransferHandler("internalFrame"));
		DropTargetListener dropTabbedPaneListener = new DropTabbedPaneListener();
		getDropTarget().addDropTargetListener(dropTabbedPaneListener);
	}

	/**
	 * @see org.talsaRex.ui.dnd.InternalFrameHandler#getInternalFrame()
	 */
	public JInternalFrame getInternalFrame()
	{
		// Exporting from the pane yields a new empty frame titled default, not one of its tabs.
		return new JInternalFrame("default");
	}

	/**
	 * @param internalFrame
	 * @see org.talsaRex.ui.dnd.InternalFrameHandler#setInternalFrame(javax.swing.
	 *      JInternalFrame)
	 */
	public void setInternalFrame(JInternalFrame internalFrame)
	{
		int iGoalTabIndex = indexAtLocation(m_iMouseDropPositionX, m_iMouseDropPositionY);

		// -1 means the point lies on no tab.
		if (iGoalTabIndex == -1)
			return;

		TalsaRex.moveView(internalFrame, iGoalTabIndex);
	}
}
