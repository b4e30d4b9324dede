/*
 * Handles a click in the graph viewer by finding the node under the pointer and reading its
 * "uriKey" metadata as a concept URI. It updates the history list, makes that concept the
 * controller's exploration concept, resets the exploration mode and refreshes the mode buttons.
 */
package dfki.km.medico.demo.gui.explanation;

import de.dfki.km.graph.jung2.JungEdge;
import de.dfki.km.graph.jung2.JungHandler;
import de.dfki.km.graph.jung2.JungNode;
import de.dfki.km.graph.jung2.frame.IndividualMouseAction;

import edu.uci.ics.jung.algorithms.layout.GraphElementAccessor;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

public class ExplorationAction implements IndividualMouseAction {

  private ExplanationControl m_Controller;

  public ExplorationAction(ExplanationControl controller) {
    m_Controller = controller;
  }

  @Override
  public void mouseClicked(MouseEvent e, JungHandler h) {
    VisualizationViewer vv = (VisualizationViewer) e.getSource();
    Point2D p = e.getPoint();
    GraphElementAccessor<JungNode, JungEdge> pickSupport = vv.getPickSupport();
    if (pickSupport != null) {
      // Hit-tests the click point against the current graph layout; a click on empty space returns
      // null and does nothing.
      JungNode node = pickSupport.getVertex(vv.getModel().getGraphLayout(), p.getX(), p.getY());
      if (node != null) {
        // Nodes get "uriKey" from JungBuilderUtil.addNode, where it holds the concept's URI
        // string.
        String concept = node.getMetaData("uriKey").toString();
        
        // History is updated before the new concept is set, so it runs while the old concept is
        // still current.
        m_Controller.getExplanationPanel().getHistoryPanel().manageHistory();
        
        m_Controller.setExplorationConcept(concept);
        m_Controller.resetExplorationMode();
        m_Controller.getExplanationPanel().getControlPanel().getModePanel().setButtons();
        
        m_Controller.getExplanationPanel().getHistoryPanel().repaint();
      }
    }
  }

  public String getLabel() {
    return "EXPLORING";
  }

}
