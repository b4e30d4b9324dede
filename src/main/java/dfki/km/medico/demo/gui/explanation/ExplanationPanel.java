/*
 * Top-level explanation view that ties an ExplanationControl to a border layout: the graph viewer
 * in the centre, the history on the east and the control strip at the bottom. The query-result
 * constructor also records the search concepts and image annotations before starting in
 * teleporting mode.
 */
package dfki.km.medico.demo.gui.explanation;

import dfki.km.medico.semsearch.ImageQueryResult;
import dfki.km.medico.semsearch.QueryResult;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * OWL explanation panel
 */
public class ExplanationPanel extends JPanel {

	private static final long serialVersionUID = 7142210889070702809L;
	private ExplanationControl m_Control;
	private ControlPanel m_ControlPanel;
	private HistoryPanel m_HistoryPanel;

	public ExplanationPanel(QueryResult result, String anatomySearchConcept, 
			String diseaseSearchConcept, String characteristicSearchConcept){
		// Delegating first registers this panel with the control, which resetTeleportingMode below
		// needs in order to reach the control panel.
		this(new ExplanationControl());

		this.m_Control.setAnatomySearchConcept(anatomySearchConcept);
		this.m_Control.setDiseaseSearchConcept(diseaseSearchConcept);
		this.m_Control.setCharacteristicSearchConcept(characteristicSearchConcept);
		// Search concepts and annotations are stored before the teleporting reset builds and lays
		// out its graph.
		this.setAnnotations(result);
		this.m_Control.resetTeleportingMode();
	}

	public ExplanationPanel(ExplanationControl explanationControl) {
		this.m_Control = explanationControl;
		this.m_Control.setExplanationPanel(this);
		this.m_ControlPanel = new ControlPanel(explanationControl);
		this.m_HistoryPanel = new HistoryPanel(explanationControl);

		this.setLayout(new BorderLayout());
		this.add(m_ControlPanel, BorderLayout.SOUTH);
		this.add(m_HistoryPanel, BorderLayout.EAST);
		this.add(m_Control.getJungHandler().getViewer(), BorderLayout.CENTER);
	}

	public HistoryPanel getHistoryPanel() {
		return m_HistoryPanel;
	}

	private void setAnnotations(QueryResult result) {
		// Only image results supply annotation lists, so other result types leave all three lists
		// empty. Entries are appended to the control's lists, not replacing them.
		if (result instanceof ImageQueryResult) {
			ImageQueryResult imageResult = (ImageQueryResult) result;

			ArrayList<String> list = imageResult.getAnatomicalAnnotationList();
			this.m_Control.getAnatomicAnnotations().addAll(list);

			list = imageResult.getDiseaseAnnotationList();
			m_Control.getDiseaseAnnotations().addAll(list);

			list = imageResult.getCharacteristicAnnotationList();
			m_Control.getCharacteristicsAnnotations().addAll(list);
		}
	}

	/**
	 * @return the controlPanel
	 */
	public ControlPanel getControlPanel() {
		return m_ControlPanel;
	}

	public ExplanationControl getControl() {
		return this.m_Control;
	}
}
