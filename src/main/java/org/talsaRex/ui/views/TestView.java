/*
 * Exchanges TestData by drag and drop through the TestDataHandler methods: a mouse press starts a
 * copy drag, and the "testData" property handler reads getTestData on the source, which shows a
 * dialog and returns a new TestData with a fixed strTest. On drop the handler passes the value to
 * setTestData, which shows its strTest.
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
import org.talsaRex.core.data.TestData;
import org.talsaRex.ui.dnd.TestDataHandler;

public class TestView extends JPanel implements TestDataHandler, RCPPersistentPlugin {
	public TestView() {
		setPreferredSize(new Dimension(300,100));
        JLabel label = new JLabel("The first TestView");
        label.setPreferredSize(new Dimension(120,20));
        add(label);
		// The property name must match getTestData and setTestData below for the handler to find
		// the accessors.
		setTransferHandler(new TransferHandler("testData"));
		MouseListener listener = new DragMouseAdapter();
		addMouseListener(listener);
	}
	
	private static final long serialVersionUID = -7031202408620007977L;

	public class DragMouseAdapter extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            JComponent c = (JComponent)e.getSource();
            TransferHandler handler = c.getTransferHandler();
            // exportAsDrag starts no drag for a combined action; the property handler offers COPY.
            handler.exportAsDrag(c, e, TransferHandler.COPY);
        }
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame("TestView");
        TestView testView = new TestView();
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
		return(new String("TestID"));
	}
	
    @Override
    public TestData getTestData(){
    	JOptionPane.showMessageDialog(this,"getTestData");
    	// A fresh object is built on each call, so each drag carries its own value.
    	TestData dragData=new TestData();
    	dragData.strTest = "Quelle - Die Blumen und die Bienen";
    	return dragData;
    }
    
	public void setPersistenceData(String strPersistenceID) throws Exception {
	}

	@Override
	public void setTestData(TestData testData) {		
		JOptionPane.showMessageDialog(this,testData.strTest);
	}
}
