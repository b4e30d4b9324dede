/*
 * Holds the state shared by the explanation view: the mode, which relations are shown, the focused
 * concept with its label history, the search concepts and the image annotations. Switching mode
 * clears the JUNG graph and refills it, from a new ExplorationBuilder in exploration mode or from
 * the single TeleportingBuilder in teleporting mode, and then applies the matching layout.
 * setExplanationPanel must be called before either switch, because both reach the control panel
 * through it; the ExplanationPanel constructor does this.
 */
package dfki.km.medico.demo.gui.explanation;

import de.dfki.km.graph.jung2.JungHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.semanticweb.owl.model.OWLClass;

public class ExplanationControl {

	private int m_Depth = 3;
	private int m_Mode;
	private boolean m_PartOfRel;
	private boolean m_PartOfTrans;
	private boolean m_SubClassRel;
	private boolean m_SubClassTrans;
	private JungHandler m_JungHandler;
	private String m_ExplorationConcept;
	/**
	 * Labels of visited concepts, most recent first; m_ConceptMap maps each label back to its
	 * concept URI for getHistoryConcept.
	 */
	private Vector<String> m_HistoryVector;

	private HashMap<String, String> m_ConceptMap;
	private String m_AnatomySearchConcept;
	private String m_DiseaseSearchConcept;
	private String m_CharacteristicSearchConcept;
	private ArrayList<String> m_AnatomicAnnotations;
	private ArrayList<String> m_DiseaseAnnotations;
	private ArrayList<String> m_CharacteristicsAnnotations;
	/**
	 * Taken from the shared handler and null if the ontology could not be loaded.
	 */
	private AchillesHandler aHandler;
	private TeleportingBuilder m_TeleportingBuilder;

	private TeleportingLayout m_TeleportingLayout;
	private ExplorationLayout m_ExplorationLayout;
	private ExplanationPanel m_ExplanationPanel;

	private boolean m_AnatomicExploration;

	public boolean isAnatomicExploration() {
		return m_AnatomicExploration;
	}

	public ExplanationControl() {
		// Starts in teleporting mode with subclass and part-of relations shown, both without
		// transitivity.
		this(Vocabulary.TELEPORTING_MODE, true, true, false, false);
	}

	public ExplanationControl(int mode, boolean subClassRel, boolean partOfRel,
			boolean subClassTrans, boolean partOfTrans){
		this.m_Mode = mode;
		this.m_PartOfRel = partOfRel;
		this.m_SubClassRel = subClassRel;
		this.m_PartOfTrans = partOfTrans;
		this.m_SubClassTrans = subClassTrans;
		this.m_HistoryVector = new Vector<String>();
		this.m_ConceptMap = new HashMap<String, String>();

		this.m_JungHandler = new JungHandler(0);
		this.m_ExplorationLayout = new ExplorationLayout(m_JungHandler);
		this.m_TeleportingLayout = new TeleportingLayout(m_JungHandler);
		m_AnatomicAnnotations = new ArrayList<String>();
		m_CharacteristicsAnnotations = new ArrayList<String>();
		m_DiseaseAnnotations = new ArrayList<String>();
		this.m_TeleportingBuilder = new TeleportingBuilder(this); 
		this.aHandler = AchillesHandler.getInstance(); 
	}
	
	/**
	 * @return the partOfRel
	 */
	public boolean isPartOfRel() {
		return m_PartOfRel;
	}

	/**
	 * @param partOfRel
	 *            the partOfRel to set
	 */
	public void setPartOfRel(boolean partOfRel) {
		this.m_PartOfRel = partOfRel;
	}

	/**
	 * @return the subClassRel
	 */
	public boolean isSubClassRel() {
		return m_SubClassRel;
	}

	/**
	 * @param subClassRel
	 *            the subClassRel to set
	 */
	public void setSubClassRel(boolean subClassRel) {
		this.m_SubClassRel = subClassRel;
	}

	/**
	 * @return the subClassTrans
	 */
	public boolean isSubClassTrans() {
		return m_SubClassTrans;
	}

	/**
	 * @param subClassTrans
	 *            the subClassTrans to set
	 */
	public void setSubClassTrans(boolean subClassTrans) {
		this.m_SubClassTrans = subClassTrans;
		m_SubClassTrans = false;
	}

	/**
	 * @return the partOfTrans
	 */
	public boolean isPartOfTrans() {
		return m_PartOfTrans;
	}

	/**
	 * @param partOfTrans
	 *            the partOfTrans to set
	 */
	public void setPartOfTrans(boolean partOfTrans) {
		this.m_PartOfTrans = partOfTrans;
		m_PartOfTrans = false;
	}

	/**
	 * @return the mode
	 */
	public int getMode() {
		return m_Mode;
	}

	/**
	 * @param mode
	 *            the mode to set
	 */
	public void setMode(int mode) {
		this.m_Mode = mode;
	}

	/**
	 * @return the historyVector
	 */
	public Vector<String> getHistoryVector() {
		return m_HistoryVector;
	}

	/**
	 * @return the jungHandler
	 */
	public JungHandler getJungHandler() {
		return m_JungHandler;
	}

	/**
	 * @return the explorationConcept
	 */
	public String getExplorationConcept() {
		return m_ExplorationConcept;
	}

	/**
	 * @param explorationConcept
	 */
	public void setExplorationConcept(String explorationConcept) {
		// In teleporting mode the flag comes from the anatomic list alone. In exploration mode it
		// changes only when the concept is in one of the lists, disease winning if it is in both,
		// and otherwise keeps its previous value.
		if (m_Mode == Vocabulary.TELEPORTING_MODE){
			m_AnatomicExploration = aHandler.isAnatomicConcept(explorationConcept);
		}
		else if (m_Mode == Vocabulary.EXPLORATION_MODE){
			if (aHandler.isAnatomicConcept(explorationConcept))
				m_AnatomicExploration = true;
			if (aHandler.isDiseasConcept(explorationConcept))
				m_AnatomicExploration = false;
		}

		this.m_ExplorationConcept = explorationConcept;
		OWLClass cls = AchillesHandler.getInstance().getOWLClass(explorationConcept);
		String conceptLabel = AchillesHandler.getInstance().getLabel(cls);  
		// Removing and re-inserting at index 0 keeps each label once, most recent first. Two
		// concepts sharing a label share one entry, and the map keeps the later URI.
		if (m_HistoryVector.contains(conceptLabel))
			m_HistoryVector.remove(conceptLabel);
		m_HistoryVector.add(0, conceptLabel);
		m_ConceptMap.put(conceptLabel, explorationConcept);
	}

	/**
	 * @return the jungLayoutUtil
	 */
	public ExplorationLayout getJungLayoutUtil() {
		return m_ExplorationLayout;
	}

	/**
	 * Layout A is chosen only when both subclass and part-of relations are shown.
	 */
	protected boolean isLayoutA() {
		if (m_SubClassRel && m_PartOfRel)
			return true;
		return false;
	}

	/**
	 * Each call builds a new graph from scratch and resets the exploration layout before the graph
	 * is added.
	 */
	public void setExplorationMode() {
		this.m_Mode = Vocabulary.EXPLORATION_MODE;
		m_ExplanationPanel.getControlPanel().enableButtons(true);
		this.m_JungHandler.removeAll();
		this.m_ExplorationLayout.reset();
		ExplorationBuilder builder = new ExplorationBuilder(this);
		this.m_JungHandler.add(builder.build());

		if (this.isLayoutA())
			this.m_ExplorationLayout.setLayoutA();
		else
			this.m_ExplorationLayout.setLayoutB();
	}

	public void setTeleportingMode() {
		this.m_Mode = Vocabulary.TELEPORTING_MODE;
		m_ExplanationPanel.getControlPanel().enableButtons(false);
		this.m_JungHandler.removeAll();
		this.m_JungHandler.add(m_TeleportingBuilder.getGraph());
		this.m_TeleportingLayout.setLayout();
	}

	/**
	 * Switching first and then resetting and repainting the handler makes the newly added graph
	 * visible; resetExplorationMode follows the same order.
	 */
	public void resetTeleportingMode() {
		this.setTeleportingMode();
		this.resetComponents();
	}

	public void resetComponents() {
		this.m_JungHandler.reset();
		this.m_JungHandler.repaint();
	}

	public void resetExplorationMode() {
		this.setExplorationMode();
		this.resetComponents();
	}

	public ExplanationPanel getExplanationPanel() {
		return m_ExplanationPanel;
	}

	public void setExplanationPanel(ExplanationPanel explanationPanel) {
		this.m_ExplanationPanel = explanationPanel;
	}

	public String getHistoryConcept(String label) {
		return m_ConceptMap.get(label);
	}

	public String getAnatomySearchConcept(){
		return this.m_AnatomySearchConcept;
	}

	/**
	 * A non-null concept is also registered with the handler as anatomic, which
	 * setExplorationConcept later uses to classify it.
	 */
	public void setAnatomySearchConcept(String anatomySearchConcept){
		if (anatomySearchConcept != null)
			aHandler.addAnatomicConcept(anatomySearchConcept);
		this.m_AnatomySearchConcept = anatomySearchConcept;
	}

	public String getDiseaseSearchConcept(){
		return this.m_DiseaseSearchConcept;
	}

	/**
	 * A non-null concept is registered as a disease concept, the counterpart of the anatomy
	 * setter.
	 */
	public void setDiseaseSearchConcept(String diseaseSearchConcept){
		if (diseaseSearchConcept != null)
			aHandler.addDiseaseConcept(diseaseSearchConcept);
		this.m_DiseaseSearchConcept = diseaseSearchConcept;
	}

	public String getCharacteristicSearchConcept(){
		return this.m_CharacteristicSearchConcept;
	}

	public void setCharacteristicSearchConcept(String characteristicSearchConcept){
		this.m_CharacteristicSearchConcept = characteristicSearchConcept;
	}

	public TeleportingLayout getTeleportingLayout() {
		return this.m_TeleportingLayout;
	}

	public ArrayList<String> getAnatomicAnnotations() {
		return m_AnatomicAnnotations;
	}

	public ArrayList<String> getDiseaseAnnotations() {
		return this.m_DiseaseAnnotations;
	}

	public ArrayList<String> getCharacteristicsAnnotations() {
		return this.m_CharacteristicsAnnotations;
	}

	public int getDepth(){
		return m_Depth;
	}

	public void setDepth(int depth){
		this.m_Depth = depth;
	}
}
