/*
 * Turns a small panel into a drag source and drop target for a plain Object: a mouse press starts
 * a copy drag, and the bean-property transfer handler reads the outgoing value through getDragData
 * and hands any dropped value to setDragData, each of which shows a dialog.
 */
package org.talsaRex.ui.views;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

import org.talsaRex.core.RCPPersistentPlugin;

public class DragDropTestView extends JPanel implements RCPPersistentPlugin {
	private static final long serialVersionUID = 3047107599057092848L;

	public DragDropTestView() {
		setPreferredSize(new Dimension(300,100));
        JLabel label = new JLabel("Drag&Drop TestView");
        label.setPreferredSize(new Dimension(130,20));
        add(label);
		// The handler looks up the bean property "dragData", so getDragData and setDragData below
		// must keep these names for transfer to work.
		setTransferHandler(new TransferHandler("dragData"));
		MouseListener listener = new DragMouseAdapter();
		addMouseListener(listener);
	}
	
	public class DragMouseAdapter extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            JComponent c = (JComponent)e.getSource();
            TransferHandler handler = c.getTransferHandler();
            handler.exportAsDrag(c, e, TransferHandler.COPY);
        }
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame("DragDropTestView");
        DragDropTestView testView = new DragDropTestView();
        testView.setOpaque(true);
        frame.setContentPane(testView);
        frame.pack();
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
    
    /**
	 * Returns the fixed persistence ID of this view.
	 */
	public String getPersistenceID() throws Exception {
		// Returns the same string that ShowRunnablesView and TestView return as their IDs.
		return(new String("TestID"));
	}
	
    public Object getDragData(){
    	JOptionPane.showMessageDialog(this,"Drag initiiert");
    	return new Object();
    }
    
	public void setPersistenceData(String strPersistenceID) throws Exception {
	}
	
	public void setDragData(Object oDragData){		
		// Reads the class of the received value, so the value must be non-null.
		JOptionPane.showMessageDialog(this,oDragData.getClass().toString()+"\n"+oDragData.toString(), "Empfangene Daten", JOptionPane.INFORMATION_MESSAGE);
	}
}
