/*
 * Reacts to platform messages about newly opened plugin frames, reading the opened panel and its
 * frame from the message metadata under the keys "panel" and "frame". When the panel is a
 * RadSemImagePanel, a new ImageJInternalFrameListener is attached to its frame. When the panel is
 * a LoadFile, its frame is closed at once. Any other message ID or panel type is ignored.
 */
package dfki.km.medico.demo.gui.listener;

import dfki.km.medico.demo.common.gui.RadSemImagePanel;
import dfki.km.medico.demo.gui.annotate.LoadFile;

import java.beans.PropertyVetoException;
import java.util.Hashtable;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import org.talsaRex.core.RCPGlobalMessageListener;

/**
 * RADSEM application message handler. <br>
 * 
 */
public class RCPGlobalMessageListenerImage implements RCPGlobalMessageListener {
	/**
	 * Attaches a frame listener to opened image panels and closes frames opened for {@link LoadFile}.
	 */
	@Override
	public void getGlobalPlatformMessage(String strMessageID, Hashtable<Object, Object> hsMessageMetadata) {

		// Only this message ID is handled; every other platform message returns without effect.
		if (strMessageID.equals("Platform: internalPluginFrame opened")) {
			JPanel panel = (JPanel) hsMessageMetadata.get("panel");
			if (panel != null) {
				// A null panel is skipped by the check above, so both type checks below only see
				// real panels.
				if (panel instanceof RadSemImagePanel) {
					Object object = hsMessageMetadata.get("frame");

					if (object instanceof JInternalFrame) {
						// Adding internalframe listener.
						JInternalFrame internalframe = (JInternalFrame) object;

						// Each opened image frame gets its own listener instance, so no listener
						// state is shared between frames.
						ImageJInternalFrameListener listener = new ImageJInternalFrameListener();

						internalframe.addInternalFrameListener(listener);

					} else {
						System.out.println("Frame has no known type.");
					}
				}
				// This is a separate check, not an else branch, so a panel matching both types
				// would get the listener and then be closed.
				if (panel instanceof LoadFile) {
					Object object = hsMessageMetadata.get("frame");

					if (object instanceof JInternalFrame) {
						// Closing the frame right away.
						JInternalFrame internalframe = (JInternalFrame) object;

						try {
							// A VetoableChangeListener on the frame can refuse the close by
							// throwing PropertyVetoException; the frame then stays open and only a
							// stack trace is printed.
							internalframe.setClosed(true);
						} catch (PropertyVetoException e) {
							e.printStackTrace();
						}

					} else {
						System.out.println("Frame has no known type.");
					}

				}
			}
		}

	}
}
