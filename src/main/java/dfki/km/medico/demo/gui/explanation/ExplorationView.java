/*
 * Keeps two radial layouts for an exploration view, each using a size supplied by the caller.
 * Layout A has four quarter segments and layout B has two half segments. Nodes are assigned to
 * segments and centers, node and edge visualizations are forwarded to the handler's visualization
 * manager, and setLayoutA or setLayoutB installs a layout. getJPanel exposes the handler's viewer.
 */
package dfki.km.medico.demo.gui.explanation;

import de.dfki.km.graph.jung2.JungEdge;
import de.dfki.km.graph.jung2.JungHandler;
import de.dfki.km.graph.jung2.JungNode;
import de.dfki.km.graph.jung2.visualization.EdgeVisualization;
import de.dfki.km.graph.jung2.visualization.NodeVisualization;
import de.dfki.km.graph.jung2.visualization.layout.JungCircleSegment;
import de.dfki.km.graph.jung2.visualization.layout.JungRadialLayout;

import java.awt.Dimension;

import javax.swing.JPanel;

public final class ExplorationView {
  /**
   * Supplied by the caller and reused unchanged by every reset().
   */
  private Dimension m_Dimension;
  private JungRadialLayout m_LayoutA;
  private JungRadialLayout m_LayoutB;

  private JungCircleSegment segmentA1;
  private JungCircleSegment segmentA2;
  private JungCircleSegment segmentA3;
  private JungCircleSegment segmentA4;
  
  private JungCircleSegment segmentB1;
  private JungCircleSegment segmentB2;
  
  private JungHandler m_Handler;

  public ExplorationView(JungHandler handler, Dimension dimension) {
    this.m_Dimension = dimension;
    m_Handler = handler;
    init();
  }
  
  /**
   * Replaces both layouts and their segments, discarding all center and segment assignments made
   * before.
   */
  public void reset() {
    init();
  }

  private void init() {
    // No segment sorting is switched on for these layouts.
    m_LayoutA = new JungRadialLayout(m_Dimension);
    m_LayoutB = new JungRadialLayout(m_Dimension);
    
    segmentA1 = new JungCircleSegment(0, 90);
    segmentA2 = new JungCircleSegment(90, 180);
    segmentA3 = new JungCircleSegment(180, 270);
    segmentA4 = new JungCircleSegment(270, 360);
    
    // B halves run from 0 to 180 and 180 to 360.
    segmentB1 = new JungCircleSegment(0, 180);
    segmentB2 = new JungCircleSegment(180, 360);
    
    m_LayoutA.addSegment(segmentA1);
    m_LayoutA.addSegment(segmentA2);
    m_LayoutA.addSegment(segmentA3);
    m_LayoutA.addSegment(segmentA4);
    
    m_LayoutB.addSegment(segmentB1);
    m_LayoutB.addSegment(segmentB2);
  }
  
  public void setConstraintA1(JungNode node) {
    m_LayoutA.setSegment(node, segmentA1);
  }

  public void setConstraintA2(JungNode node) {
    m_LayoutA.setSegment(node, segmentA2);
  }

  public void setConstraintA3(JungNode node) {
    m_LayoutA.setSegment(node, segmentA3);
  }

  public void setConstraintA4(JungNode node) {
    m_LayoutA.setSegment(node, segmentA4);
  }
  
  public void setConstraintB1(JungNode node) {
    m_LayoutB.setSegment(node, segmentB1);
  }

  public void setConstraintB2(JungNode node) {
    m_LayoutB.setSegment(node, segmentB2);
  }
  
  public void setCenterA(JungNode node) {
    m_LayoutA.setCenter(node);
  }
  
  public void setCenterB(JungNode node) {
    m_LayoutB.setCenter(node);
  }
  
  /**
   * Returns the handler's viewer component for embedding in a Swing container.
   */
  public JPanel getJPanel() {
    return m_Handler.getViewer();
  }
  
  /**
   * The manager takes the visualization first and the node second.
   */
  public void setNodeVisualization(JungNode n, NodeVisualization nv) {
    m_Handler.getVisualizationManager().setNodeVisualization(nv, n);
  }
  
  public void setEdgeVisualization(JungEdge e, EdgeVisualization ev) {
    m_Handler.getVisualizationManager().setEdgeVisualization(ev, e);
  }
  
  
  /**
   * Layouts rebuilt by reset() only appear once one of these setters is called again.
   */
  public void setLayoutA() {
    m_Handler.getVisualizationManager().getGraphVisualization().setLayout(m_LayoutA);
  }
  
  public void setLayoutB() {
    m_Handler.getVisualizationManager().getGraphVisualization().setLayout(m_LayoutB);
  }
}
