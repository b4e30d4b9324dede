/*
 * Builds, once and lazily through getGraph, the grid layout for teleporting mode. For the anatomy
 * and then the disease search concept, a JungSubGraph is built around the concept and the concept
 * is placed in row 0. Each annotation gets the shortest path from the concept, drawn downward in
 * its own column. Path edges are copied into m_Builder's graph and their concepts registered with
 * the AchillesHandler. Columns keep counting across both concepts, and the layout is finally sized
 * to the columns used by the tallest column plus one.
 */
package dfki.km.medico.demo.gui.explanation;

import de.dfki.km.graph.jung2.JungEdge;
import de.dfki.km.graph.jung2.JungGraph;
import de.dfki.km.graph.jung2.JungNode;

import java.util.ArrayList;
import java.util.List;

import org.ontoware.rdf2go.vocabulary.RDFS;

public class TeleportingBuilder 
{

  private ExplanationControl m_Control;

  private JungBuilderUtil    m_Builder;

  private TeleportingLayout  m_Layout;

  /**
   * Tallest row reached in any column so far; setRow updates it before each reset.
   */
  private int                m_MaxRow = 0;


  public int          m_CurrentRow;

  public int          m_CurrentCol;

  private boolean            m_Built = false;

  private JungSubGraph m_JungSubGraph;
  
  /**
   * Chooses the anatomy or disease styles and the handler registry for the concept being placed.
   */
  private boolean m_AnatomicConcept;
  

  private int m_Depth;

  public TeleportingBuilder(ExplanationControl control)
  {
    m_CurrentRow = 0;
    m_CurrentCol = 0;
    m_Control = control;
    m_Layout = control.getTeleportingLayout();
  }

  /**
   * m_CurrentCol is not reset between the two concepts, so the disease columns start to the right
   * of the anatomy ones. The setRow calls record the row count of the last column before moving
   * on.
   */
  private void build()
  {
    m_Depth = m_Control.getDepth();
    m_Built = true;
    m_Builder = new JungBuilderUtil(new JungGraph(0));
    if (m_Control.getAnatomySearchConcept() != null)
    {
      m_AnatomicConcept = true;      
      setConcept(m_Control.getAnatomySearchConcept(), m_Control.getAnatomicAnnotations());
    }
    setRow();
    if (m_Control.getDiseaseSearchConcept() != null)
    {
      m_AnatomicConcept = false;      
      setConcept(m_Control.getDiseaseSearchConcept(), m_Control.getDiseaseAnnotations());
    }
    setRow();
    // Column count is m_CurrentCol after the last advance; rows run from 0 to m_MaxRow, hence the
    // plus one.
    m_Layout.setSize(m_CurrentCol, m_MaxRow + 1);
  }

  private final void setConcept(String concept, ArrayList<String> annotations)
  {
    AchillesHandler aHandler = AchillesHandler.getInstance();
    m_JungSubGraph = new JungSubGraph(m_Depth, concept);
    m_JungSubGraph.build();
    JungNode jConcept = m_JungSubGraph.getNode(concept);
    // Centres the concept over its annotations. Starting at column 0 with 4 annotations, the
    // concept goes to column 2.
    m_Layout.setCell(getConceptCol(annotations.size()), 0, jConcept);
    if (m_AnatomicConcept)
    {
      m_Layout.setNodeVisualization(jConcept, VisualizationProvider.SEARCH_CONCEPT_ANA);      
    }
    else
    {
      m_Layout.setNodeVisualization(jConcept, VisualizationProvider.SEARCH_CONCEPT_DIS);            
    }
    List<JungEdge> edges;
    JungNode jAnnotation;
    ArrayList<JungNode> nodes;
    // Starts below 0 because it is incremented at the top of each pass.
    int index = -1;
    int size = annotations.size();    
    for (String anno : annotations)
    {
      index++;
      // Each annotation starts a new column, so its path begins at row 1 directly under the
      // concept's row 0.
      setRow();
      jAnnotation = m_JungSubGraph.getNode(anno);
      // index counts every annotation, null ones too, while the column advances only for non-null
      // ones that have a node.
      if (anno != null)
      {
        if (size > 1)
        {
          if (size % 2 == 0)
          {
            // With an even count the middle column is skipped: for 4 annotations from column 0
            // they use columns 0, 1, 3 and 4, leaving column 2 under the concept free. With an odd
            // count, such as 3, the middle annotation shares the concept's column 1.
            if (index == size / 2) m_CurrentCol++; 
          }
        }
          edges = m_JungSubGraph.getShortestPath(jConcept, jAnnotation);
          // Seeds the list of placed nodes with the concept; each edge then has exactly one
          // endpoint already in it.
          nodes = getTempList(jConcept, new ArrayList<JungNode>());
          if (edges != null && edges.size() > 0)
          {
            // Puts the edges in a chain from the concept outward, which the row placement below
            // depends on.
            edges = orderEdgeList(jConcept, edges);
            if (m_AnatomicConcept)
            {
              m_Layout.setNodeVisualization(jAnnotation, VisualizationProvider.ANNOTATION_CONCEPT_ANA);      
            }
            else
            {
              m_Layout.setNodeVisualization(jAnnotation, VisualizationProvider.ANNOTATION_CONCEPT_DIS);                          
            }
            for (JungEdge edge : edges)
            {
              m_Builder.getGraph().addEdge(true, edge);
              // One row further down per edge, so the k-th path node lands in row k.
              m_CurrentRow++;
              if (m_AnatomicConcept)
              {
                aHandler.addAnatomicConcept(edge.getFirstNode().getMetaData("uriKey"));
                aHandler.addAnatomicConcept(edge.getSecondNode().getMetaData("uriKey"));
              }
              else
              {                
                aHandler.addDiseaseConcept(edge.getFirstNode().getMetaData("uriKey"));                
                aHandler.addDiseaseConcept(edge.getSecondNode().getMetaData("uriKey"));
              }
              // The endpoint already placed is the earlier one on the path, so the other endpoint
              // is the next node and takes the next row.
              if (nodes.contains(edge.getFirstNode()))
              {
                nodes.add(edge.getSecondNode());  
                if (m_AnatomicConcept)
                {
                  // Restyled only when isDefaultVisualization reports so, which keeps the style
                  // already given to the search and annotation nodes.
                  if (m_Layout.isDefaultVisualization(edge.getSecondNode()))
                    m_Layout.setNodeVisualization(edge.getSecondNode(), VisualizationProvider.PATH_CONCEPT_ANA);                           
                }
                else
                {
                  if (m_Layout.isDefaultVisualization(edge.getSecondNode()))
                    m_Layout.setNodeVisualization(edge.getSecondNode(), VisualizationProvider.PATH_CONCEPT_DIS);                          
                }
                m_Layout.setCell(m_CurrentCol, m_CurrentRow, edge.getSecondNode());
              }
              else
              {
                nodes.add(edge.getFirstNode());
                if (m_AnatomicConcept)
                {
                  if (m_Layout.isDefaultVisualization(edge.getFirstNode()))
                    m_Layout.setNodeVisualization(edge.getFirstNode(), VisualizationProvider.PATH_CONCEPT_ANA);        
                }
                else
                {
                  if (m_Layout.isDefaultVisualization(edge.getFirstNode()))
                    m_Layout.setNodeVisualization(edge.getFirstNode(), VisualizationProvider.PATH_CONCEPT_DIS);        
                }
                m_Layout.setCell(m_CurrentCol, m_CurrentRow, edge.getFirstNode());
              }
              // Gives the edge its label and style according to its relation.
              setEdgeLayout(edge);
            }
          }
        else
        {
          if (jAnnotation != null)
          {
            // No path but the annotation is the concept itself, compared by "uriKey". The concept
            // then gets the identical style and is added alone, so it still appears in the result
            // graph.
            if (jConcept.equals("uriKey", jAnnotation))
            {
              if (m_AnatomicConcept)
              {
                m_Layout.setNodeVisualization(jConcept, VisualizationProvider.IDENTICAL_CONCEPT_ANA);      
              }
              else
              {
                m_Layout.setNodeVisualization(jConcept, VisualizationProvider.IDENTICAL_CONCEPT_DIS);                          
              }
              m_Builder.getGraph().addNode(jConcept);
            }
          }
          else
          {
            // An annotation with no node is skipped and takes no column; the remaining annotations
            // of this concept are still shown.
            continue;
          }
        }
        // Also reached when an annotation's node exists but no path was found: the column is used
        // but stays empty.
        m_CurrentCol++;
      }
    }
  }

  /**
   * For 0 or 1 annotation the concept stays in the current column; otherwise it moves right by
   * half, e.g. 3 gives +1 and 4 gives +2.
   */
  private final int getConceptCol(int size)
  { 
    if (size == 0 || size == 1)
    {
      return m_CurrentCol;
    }
    else
    {
      return m_CurrentCol + (size / 2);
    }
  }


  /**
   * Closes the current column: its height goes into m_MaxRow and the next column starts again at
   * row 0.
   */
  private final void setRow()
  {
    if (m_CurrentRow > m_MaxRow) m_MaxRow = m_CurrentRow;
    m_CurrentRow = 0;
  }
  
  /**
   * Labels and styles an edge by its "uriKey" relation; edges of any other relation are left
   * unchanged.
   */
  public void setEdgeLayout(JungEdge edge)
  {
    if (RDFS.subClassOf.toString().equals(edge.getMetaData("uriKey")))
    {
      edge.addMetaData("edgeLabelKey",Vocabulary.SUBCLASS_OF_LABEL);
      m_Layout.setEdgeVisualization(edge, VisualizationProvider.SUB_CLASS_OF_EV);      
    }
    else if(AchillesHandler.PART_OF_URI.toString().equals(edge.getMetaData("uriKey")))
    {
      edge.addMetaData("edgeLabelKey",Vocabulary.PART_OF_LABEL);
      m_Layout.setEdgeVisualization(edge, VisualizationProvider.PART_OF_EV);      
    }
  } 
    
 
  /**
   * The first call builds the layout and graph; later calls return the same graph, because m_Built
   * is never cleared.
   */
  public JungGraph getGraph()
  {
    if (!m_Built)
    {
      build();
    }
    return m_Builder.getGraph();
  }
  

  /**
   * Rebuilds the path as a chain: it takes the edge touching the concept, then repeatedly the edge
   * touching the far end of the last one. Given [B–C, A–B] and concept A, it returns [A–B, B–C]
   * whatever each edge's own direction. The passed list is emptied in the process, and at least
   * one edge must touch the concept.
   */
  public ArrayList<JungEdge> orderEdgeList(JungNode concept, List<JungEdge> edges)
  {
    ArrayList<JungEdge> toReturn = new ArrayList<JungEdge>();
    JungEdge edge = getEdge(concept, edges);
    JungNode other = getOther(concept, edge);
    toReturn.add(edge);
    edges.remove(edge);
    while (edges.size() > 0)
    {
      edge = getEdge(other, edges);
      toReturn.add(edge);
      edges.remove(edge);
      other = getOther(other, edge);
    }
    return toReturn;
  }
  
  /**
   * Returns the first edge with the node at either end, compared by identity, or null when none
   * does.
   */
  private JungEdge getEdge(JungNode node, List<JungEdge> edges)
  {
    for (JungEdge edge : edges)
    {
      if (edge.getFirstNode() == node)
      {
        return edge;
      }      
      if (edge.getSecondNode() == node)
      {
        return edge;
      }      
    }
    return null;
  }
  
  private JungNode getOther(JungNode node, JungEdge edge)
  {
    if (edge.getFirstNode() == node)
    {
      return edge.getSecondNode();
    }
    else
    {
      return edge.getFirstNode(); 
    }
  }
  
  /**
   * Clears the given list and seeds it with the start node; called with a fresh list for each
   * annotation.
   */
  private ArrayList<JungNode> getTempList(JungNode node, ArrayList<JungNode> list)
  {
    list.clear();
    list.add(node);
    return list;
  }

}
