/*
 * Keeps two radial layouts for the exploration graph. Layout A has four quarter segments and
 * layout B has two half segments. It places nodes into segments, sets each layout's center and
 * forwards node and edge visualizations to the handler's visualization manager. ExplorationBuilder
 * fills both, and setLayoutA or setLayoutB installs one on the graph visualization.
 */
package dfki.km.medico.demo.gui.explanation;

import de.dfki.km.graph.jung2.JungEdge;
import de.dfki.km.graph.jung2.JungHandler;
import de.dfki.km.graph.jung2.JungNode;
import de.dfki.km.graph.jung2.JungVisualizationManager;
import de.dfki.km.graph.jung2.visualization.EdgeVisualization;
import de.dfki.km.graph.jung2.visualization.NodeVisualization;
import de.dfki.km.graph.jung2.visualization.layout.JungCircleSegment;
import de.dfki.km.graph.jung2.visualization.layout.JungRadialLayout;

import java.awt.Dimension;

public class ExplorationLayout {

  /**
   * Read once in the constructor; reset() builds the new layouts with this same size.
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

  private JungVisualizationManager m_Manager;
  private JungHandler m_Handler;

  public ExplorationLayout(JungHandler handler) {
    m_Handler = handler;
    m_Manager = handler.getVisualizationManager();
    m_Dimension = m_Manager.getGraphVisualization().getGraphDimension();
    init();
  }

  /**
   * Replaces both layouts and all segments, which drops every earlier center and segment
   * assignment.
   */
  public void reset() {
    init();
  }

  private void init() {
    m_LayoutA = new JungRadialLayout(m_Dimension);
    // Segment sorting is on for both layouts.
    m_LayoutA.setSortSegments(true);

    m_LayoutB = new JungRadialLayout(m_Dimension);
    m_LayoutB.setSortSegments(true);


    // In ExplorationBuilder, A1 takes superclasses, A2 subclasses, A3 left part-of classes and A4
    // right part-of classes.
    segmentA1 = new JungCircleSegment(0, 90);
    segmentA2 = new JungCircleSegment(90, 180);
    segmentA3 = new JungCircleSegment(180, 270);
    segmentA4 = new JungCircleSegment(270, 360);

    // B splits the circle into halves from -90 to 90 and 90 to 270. B1 takes superclasses and
    // right part-of classes; B2 takes subclasses and left part-of classes.
    segmentB1 = new JungCircleSegment(-90, 90);
    segmentB2 = new JungCircleSegment(90, 270);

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
   * The manager takes the visualization first and the node second.
   */
  public void setNodeVisualization(JungNode n, NodeVisualization nv) {
    m_Handler.getVisualizationManager().setNodeVisualization(nv, n);
  }

  public void setEdgeVisualization(JungEdge e, EdgeVisualization ev) {
    m_Handler.getVisualizationManager().setEdgeVisualization(ev, e);
  }

  /**
   * After reset() the graph visualization still holds the old layout object, so call this again to
   * show the new one.
   */
  public void setLayoutA() {
    m_Handler.getVisualizationManager().getGraphVisualization().setLayout(m_LayoutA);
  }

  public void setLayoutB() {
    m_Handler.getVisualizationManager().getGraphVisualization().setLayout(m_LayoutB);
  }
}
