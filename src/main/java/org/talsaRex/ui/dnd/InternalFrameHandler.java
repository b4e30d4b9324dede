package org.talsaRex.ui.dnd;

import javax.swing.JInternalFrame;

/**
 * Interface for providing a JInternalFrame to a target, which supports this Interface.
 * Used in Drag&Drop operations.
 */

public interface InternalFrameHandler {
    /**
     * Both methods declare Exception, so every caller must catch or propagate any checked
     * exception.
     */
    public void setInternalFrame(JInternalFrame frame) throws Exception;
    public JInternalFrame getInternalFrame() throws Exception;
}
