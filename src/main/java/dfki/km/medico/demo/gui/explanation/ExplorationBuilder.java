/*
 * Builds a new graph around the controller's current exploration concept. The concept is the
 * center node, optionally surrounded by part-of neighbours and by super- and subclasses. Each
 * neighbour gets a circle segment in radial layout A or B and a node and edge visualization, all
 * stored in the controller's shared ExplorationLayout. build() must call setCenter first because
 * the neighbour steps look up the center node by URI through JungBuilderUtil.getNode.
 */
package dfki.km.medico.demo.gui.explanation;

import de.dfki.km.graph.jung2.JungEdge;
import de.dfki.km.graph.jung2.JungGraph;
import de.dfki.km.graph.jung2.JungNode;

import java.util.Iterator;
import java.util.Set;

import org.semanticweb.owl.model.OWLClass;

public class ExplorationBuilder {

  /**
   * Taken once from the controller; build() adds center and segment assignments to it but never
   * resets it.
   */
  private ExplorationLayout m_Layout;
  private JungBuilderUtil m_Builder;
  private ExplanationControl m_Control;
  /**
   * Read fresh on each build() and used to choose between the anatomic and the disease node
   * visualizations.
   */
  private boolean m_AnatomicExploration;

  public ExplorationBuilder(ExplanationControl control) {
    m_Control = control;
    m_Layout = control.getJungLayoutUtil();
  }

  public JungGraph build() {
    // A new builder and graph on every call, so the URI-to-node map starts empty for each build.
    m_Builder = new JungBuilderUtil(new JungGraph(0));
    m_AnatomicExploration = m_Control.isAnatomicExploration();
    // Must run first: it registers the center node, and the two later steps fetch it by concept
    // URI.
    setCenter();
    if (m_Control.isPartOfRel()) setPartOfClasses();
    if (m_Control.isSubClassRel()) setSubClasses();
    return m_Builder.getGraph();
  }

  private void setCenter() {
    AchillesHandler aHandler = AchillesHandler.getInstance();
    OWLClass owlClass = aHandler.getOWLClass(m_Control.getExplorationConcept());
    JungNode n1 = m_Builder.addNode(owlClass);
    if (m_Control.isLayoutA()) {
      m_Layout.setCenterA(n1);
    } else {
      m_Layout.setCenterB(n1);
    }
    if (m_AnatomicExploration) {
      m_Layout.setNodeVisualization(n1, VisualizationProvider.EXP_CENTER_ANA);
    } else {
      m_Layout.setNodeVisualization(n1, VisualizationProvider.EXP_CENTER_DIS);
    }
  }

  private void setSubClasses() {
    AchillesHandler aHandler = AchillesHandler.getInstance();
    OWLClass owlClass = aHandler.getOWLClass(m_Control.getExplorationConcept());

    // Superclasses: edges run from the center to each superclass and go to segment A1 or B1; the
    // flag chooses direct or transitive results.
    Set<OWLClass> set = aHandler.getSuperClasses(m_Control.isSubClassTrans(), owlClass);
    Iterator<OWLClass> it = set.iterator();
    // Starts at -1 and is incremented before use, so the first element gets index 0 for labelEdge.
    int index = -1;
    int size = set.size();
    JungNode n1 = m_Builder.getNode(m_Control.getExplorationConcept());
    while (it.hasNext()) {
      index++;
      JungNode n2 = m_Builder.addNode(it.next());
      JungEdge edge = m_Builder.addEdge(n1, n2, Vocabulary.SUBCLASSOF_STRING);
      labelEdge(size, index, Vocabulary.SUBCLASS_OF_LABEL, edge, n2);
      m_Layout.setEdgeVisualization(edge, VisualizationProvider.SUB_CLASS_OF_EV);
      if (m_Control.isLayoutA()) {
        m_Layout.setConstraintA1(n2);
      } else {
        m_Layout.setConstraintB1(n2);
      }
      if (m_AnatomicExploration) {
        m_Layout.setNodeVisualization(n2, VisualizationProvider.EXP_SEG1_ANA);
      } else {
        m_Layout.setNodeVisualization(n2, VisualizationProvider.EXP_SEG1_DIS);
      }
    }

    // Subclasses: edges run from each subclass to the center and go to segment A2 or B2.
    set = aHandler.getSubClasses(m_Control.isSubClassTrans(), owlClass);
    it = set.iterator();
    size = set.size();
    index = -1;
    while (it.hasNext()) {
      index++;
      JungNode n2 = m_Builder.addNode(it.next());
      JungEdge edge = m_Builder.addEdge(n2, n1, Vocabulary.SUBCLASSOF_STRING);
      labelEdge(size, index, Vocabulary.SUBCLASS_OF_LABEL, edge, n2);
      m_Layout.setEdgeVisualization(edge, VisualizationProvider.SUB_CLASS_OF_EV);
      if (m_Control.isLayoutA()) {
        m_Layout.setConstraintA2(n2);
      } else {
        m_Layout.setConstraintB2(n2);
      }
      if (m_AnatomicExploration) {
        m_Layout.setNodeVisualization(n2, VisualizationProvider.EXP_SEG2_ANA);
      } else {
        m_Layout.setNodeVisualization(n2, VisualizationProvider.EXP_SEG2_DIS);
      }
    }
  }

  private void setPartOfClasses() {
    AchillesHandler aHandler = AchillesHandler.getInstance();
    OWLClass owlClass = aHandler.getOWLClass(m_Control.getExplorationConcept());
    JungNode n1 = m_Builder.getNode(m_Control.getExplorationConcept());

    // Edges run from each left-side class to the center and go to segment A3, or B2 in layout B.
    Set<OWLClass> set = aHandler.getLeftPartOfClasses(m_Control.isPartOfTrans(), owlClass);
    Iterator<OWLClass> it = set.iterator();
    int index = -1;
    int size = set.size();
    while (it.hasNext()) {
      index++;
      JungNode n2 = m_Builder.addNode(it.next());
      JungEdge edge = m_Builder.addEdge(n2, n1,
          AchillesHandler.PART_OF_STR);
      labelEdge(size, index, Vocabulary.PART_OF_LABEL, edge, n2);
      renderParfOfEdge(edge, n1, n2, aHandler);
      // Label shortening is applied only to this side, with the center as parent.
      formatLabel(n1, n2);
      if (m_Control.isLayoutA()) {
        m_Layout.setConstraintA3(n2);
      } else {
        m_Layout.setConstraintB2(n2);
      }
      if (m_AnatomicExploration) {
        m_Layout.setNodeVisualization(n2, VisualizationProvider.EXP_SEG3_ANA);
      } else {
        m_Layout.setNodeVisualization(n2, VisualizationProvider.EXP_SEG3_DIS);
      }

    }

    // Edges run from the center to each right-side class and go to segment A4, or B1 in layout B.
    set = aHandler.getRightPartOfClasses(m_Control.isPartOfTrans(), owlClass);
    it = set.iterator();
    size = set.size();
    index = -1;
    while (it.hasNext()) {
      index++;
      JungNode n2 = m_Builder.addNode(it.next());
      JungEdge edge = m_Builder.addEdge(n1, n2,
          AchillesHandler.PART_OF_STR);
      labelEdge(size, index, Vocabulary.PART_OF_LABEL, edge, n2);
      renderParfOfEdge(edge, n1, n2, aHandler);
      if (m_Control.isLayoutA()) {
        m_Layout.setConstraintA4(n2);
      } else {
        m_Layout.setConstraintB1(n2);
      }
      if (m_AnatomicExploration) {
        m_Layout.setNodeVisualization(n2, VisualizationProvider.EXP_SEG4_ANA);
      } else {
        m_Layout.setNodeVisualization(n2, VisualizationProvider.EXP_SEG4_DIS);
      }
    }
  }

  /**
   * When part-of is transitive, a pair that AchillesHandler reports as directly adjacent is drawn
   * with PART_OF_EV and any other pair with PART_OF_EV_TRANS. Otherwise every edge uses
   * PART_OF_EV.
   */
  private void renderParfOfEdge(JungEdge edge, JungNode n1, JungNode n2, AchillesHandler aHandler) {
    if (m_Control.isPartOfTrans()) {
      if (aHandler.isParfOfAdjacency(n1.getMetaData("uriKey"), n2.getMetaData("uriKey"))) {
        m_Layout.setEdgeVisualization(edge, VisualizationProvider.PART_OF_EV);
      } else {
        m_Layout.setEdgeVisualization(edge, VisualizationProvider.PART_OF_EV_TRANS);
      }
    } else {
      m_Layout.setEdgeVisualization(edge, VisualizationProvider.PART_OF_EV);
    }
  }

  /**
   * Sets the edge label by group size. With more than 3 elements, only index 0 is labelled, and
   * its node also gets "nodeComparatorKey"="val" and "val"="1". With 2 or fewer elements, every
   * edge is labelled. With exactly 3, none is, e.g. size 5 labels one edge, size 3 none, size 2
   * both.
   */
  private void labelEdge(int size, int index, String label, JungEdge edge, JungNode node) {
    if (size > 3 && index == 0) {
      node.addMetaData("nodeComparatorKey", "val");
      node.addMetaData("val", "1");
      edge.addMetaData("edgeLabelKey", label);
    } else if (size <= 2) {
      edge.addMetaData("edgeLabelKey", label);
    }
  }

  /**
   * Shortens a child label that contains the parent label after its start. It keeps the text
   * before it, provided that text ends in "of". Example: parent "Heart", child "Wall of heart":
   * the match is at index 8, the cut to 7 chars gives "Wall of", the last "of" is at 5, so the
   * result is "Wall" + " of..." = "Wall of...".
   */
  private void formatLabel(JungNode parent, JungNode child) {
    String parentLabel = parent.getDefaultLabel();
    String childLabel = child.getDefaultLabel();

    String parentKey = parentLabel.trim().toLowerCase();
    String childKey = childLabel.trim().toLowerCase();

    int index = childKey.indexOf(parentKey);

    // A match at index 0 (child starts with the parent) is left unchanged; index - 1 also drops
    // the space assumed before the parent text.
    if (index != -1 && index != 0) {
      childLabel = childLabel.substring(0, (index - 1));
      index = childLabel.lastIndexOf("of");
      if (index != -1 && childLabel.endsWith("of")) {
        childLabel = childLabel.substring(0, (index - 1));
        childLabel = childLabel + " of...";
        child.addMetaData("nodeLabelKey", childLabel);
      }
    }
  }

}
