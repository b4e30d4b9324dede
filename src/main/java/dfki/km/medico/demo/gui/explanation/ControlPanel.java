/*
 * Bottom control strip of the explanation view. It lays out the mode, relation and transitivity
 * panels plus a mouse-mode selector in one row of four cells, each wired to the same
 * ExplanationControl.
 */
package dfki.km.medico.demo.gui.explanation;

import de.dfki.km.graph.jung2.JungHandler;
import de.dfki.km.graph.jung2.JungVisualizationViewer;
import de.dfki.km.graph.jung2.frame.JungDefaultModalGraphMouse;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ControlPanel extends JPanel {

	private ModePanel m_ModePanel;
	private ExplanationControl m_Control;
	private RelationPanel m_RelationPanel;
	private TransitivityPanel m_TransitivityPanel;

	public ControlPanel(ExplanationControl control) {
		m_Control = control;
		m_ModePanel = new ModePanel(m_Control);
		m_RelationPanel = new RelationPanel(m_Control);
		m_TransitivityPanel = new TransitivityPanel(m_Control);
		
		setLayout(new GridLayout(1, 4));
		add(m_ModePanel);
		add(m_RelationPanel);
		add(m_TransitivityPanel);
		add(getMouseModePanel());
	}
	
	// for processing mouse actions
	private final JPanel getMouseModePanel() {
		JungHandler handler = m_Control.getJungHandler();
		JungVisualizationViewer viewer = handler.getViewer();
		JPanel mouseModePanel = new JPanel();
	
		final JungDefaultModalGraphMouse graphMouse = 
	        new JungDefaultModalGraphMouse(handler, new ExplorationAction(m_Control));
	
	    viewer.setGraphMouse(graphMouse);
	    viewer.addKeyListener(graphMouse.getModeKeyListener());
	
	    JComboBox modeBox = graphMouse.getModeComboBox();
	    mouseModePanel.setBorder(BorderFactory.createTitledBorder("Mouse Mode"));
	    mouseModePanel.add(modeBox);
	    return mouseModePanel;
	}
	
	public final void enableButtons(boolean enable){
		this.m_RelationPanel.enableButtons(enable);
		this.m_TransitivityPanel.enableButtons(false);
		this.m_ModePanel.enableButtons(enable);
	}

	public ModePanel getModePanel() {
		return m_ModePanel;
	}
}
