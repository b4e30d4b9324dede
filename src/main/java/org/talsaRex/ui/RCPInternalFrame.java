/*
 * Internal frame that can be dragged by its title bar with the right mouse button and carries
 * itself as the transferred value. Its transfer handler exports the internalFrame property, read
 * through getInternalFrame, and a receiving component with the same property handler gets the
 * frame through its own setInternalFrame, as TabbedPane does. The title pane listener is attached
 * in the constructor and again in updateUI, since a look-and-feel change replaces the title pane.
 */
package org.talsaRex.ui;

import com.l2fprod.gui.plaf.skin.SkinTitlePane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

import org.talsaRex.ui.dnd.InternalFrameHandler;

public class RCPInternalFrame extends JInternalFrame implements InternalFrameHandler
{
	public class DragMouseAdapter extends MouseAdapter implements Serializable
	{
		private static final long serialVersionUID = -2380715099397991383L;

		public void mousePressed(MouseEvent e)
		{
			// Drag only with right mouse button.
			if (SwingUtilities.isRightMouseButton(e))
			{
				JComponent component = RCPInternalFrame.this;
				// The frame's handler, not the title pane's, performs the export.
				TransferHandler handler = component.getTransferHandler();
				((JComponent) e.getSource()).setTransferHandler(new TransferHandler("internalFrame"));
				// The frame's handler exports its "internalFrame" property, i.e.
				// getInternalFrame(), which returns this frame. exportAsDrag starts no drag for a
				// combined action, and a property handler offers COPY only.
				handler.exportAsDrag(component, e, TransferHandler.COPY);
			}
		}
	}

	private static final long serialVersionUID = -1181741122420671131L;
	public String m_strPluginDirectoryPath;
	MouseListener m_DragMouseListener = new DragMouseAdapter();

	public RCPInternalFrame(String strTitle)
	{
		super(strTitle);
		this.setTransferHandler(new TransferHandler("internalFrame"));
		// The super constructor already calls updateUI, but before field initializers run, so the
		// listener was still null there and adding null does nothing; this loop attaches it.
		for (int i = 0; i < this.getComponentCount(); i++)
		{
			if ((this.getComponent(i) instanceof BasicInternalFrameTitlePane) ||
					(this.getComponent(i) instanceof SkinTitlePane))
			{
				this.getComponent(i).addMouseListener(m_DragMouseListener);
				break;
			}
		}
	}

	/**
	 * @see org.talsaRex.ui.dnd.InternalFrameHandler#getInternalFrame()
	 */
	public JInternalFrame getInternalFrame()
	{
		return this;
	}

	/**
	 * Drops that import into this frame end here and change nothing.
	 */
	public void setInternalFrame(JInternalFrame internalFrame)
	{
		// Doing nothing;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JInternalFrame#updateUI()
	 */
	@Override
	public void updateUI()
	{
		super.updateUI();
		for (int i = 0; i < this.getComponentCount(); i++)
		{
			if ((this.getComponent(i) instanceof BasicInternalFrameTitlePane) ||
					(this.getComponent(i) instanceof SkinTitlePane))
			{
				this.getComponent(i).addMouseListener(m_DragMouseListener);
				break;
			}
		}
	}
}
