/*
 * Builds a graph of ontology classes around one root concept, for the explanation views to search
 * for paths. build() looks up the root through the shared AchillesHandler and expands it; each
 * expansion adds nodes and edges for a class's sub-classes, super-classes and left and right
 * part-of classes. m_NodeMap keeps exactly one node per class, so a class met again only gets its
 * missing edge. Only classes new to the graph are expanded further, until the chain reaches
 * m_Depth. build() must run before getNode or getShortestPath can find anything but an empty
 * graph.
 */
package dfki.km.medico.demo.gui.explanation;

import de.dfki.km.graph.jung2.JungEdge;
import de.dfki.km.graph.jung2.JungGraph;
import de.dfki.km.graph.jung2.JungNode;

import edu.uci.ics.jung.algorithms.shortestpath.DijkstraShortestPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.semanticweb.owl.model.OWLClass;

public class JungSubGraph extends JungBuilderUtil
{

  /**
   * Relation codes that isAdded looks for in the per-class lists of m_Map.
   */
  private static String          SUB_CLASSES         = "1";

  private static String          SUPER_CLASSES       = "2";

  private static String          LEFT_PART_OF_CLASSES       = "3";

  private static String          RIGHT_PART_OF_CLASSES         = "4";

  /**
   * Expansion limit. The root's direct neighbours are always added, even for 0; deeper levels are
   * expanded only while the next level is below this value.
   */
  private int                    m_Depth;

  private String                 m_Concept;

  private AchillesHandler        m_Handler;

  /**
   * Per class, the relation codes already expanded for it; read only by isAdded.
   */
  private HashMap<OWLClass, ArrayList<String>> m_Map;

  /**
   * The one node per class. Whether a class is already here decides if it is new (node created,
   * class queued) or only gets a missing edge.
   */
  private HashMap<OWLClass, JungNode> m_NodeMap;

  /**
   * Level number mapped to the classes first added at that level by the most recent expansion at
   * the level above. Each class's expansion overwrites the entry for the next level, so it holds
   * one class's new neighbours, not the whole level.
   */
  private HashMap<Integer, ArrayList<OWLClass>>  m_DistanceMap;

  /**
   * Same role as m_DistanceMap for the walk that follows only super-classes and right part-of
   * classes.
   */
  private HashMap<Integer, ArrayList<OWLClass>>  m_LDistanceMap;

  /**
   * Same role as m_DistanceMap for the walk that follows only sub-classes and left part-of
   * classes.
   */
  private HashMap<Integer, ArrayList<OWLClass>>  m_RDistanceMap;




  public JungSubGraph(int depth, String concept)
  {
    super(new JungGraph(2));
    m_Depth = depth;
    m_Concept = concept;
    m_Handler = AchillesHandler.getInstance();
    m_Map = new HashMap<OWLClass, ArrayList<String>>();
    m_NodeMap = new HashMap<OWLClass, JungNode>();
    m_DistanceMap = new HashMap<Integer, ArrayList<OWLClass>>();
    m_LDistanceMap = new HashMap<Integer, ArrayList<OWLClass>>();
    m_RDistanceMap = new HashMap<Integer, ArrayList<OWLClass>>();
  }

  /**
   * The root is stored at level 0 and in m_NodeMap before expanding, so no neighbour loop can add
   * it a second time.
   */
  public void build()
  {
    OWLClass aRoot = m_Handler.getOWLClass(m_Concept);
    JungNode jNode = addNode(aRoot);
    ArrayList<OWLClass> list = new ArrayList<OWLClass>();
    list.add(aRoot);
    m_DistanceMap.put(new Integer(0), list);
    m_NodeMap.put(aRoot, jNode);
    // Each class's expansion recurses at once into the classes it added, so the walk goes
    // depth-first along discovery chains. With m_Depth 2, a child of the root is expanded before
    // the root's next child.
    build(0);
  }



  /**
   * Expands every class listed for this level; each expansion stores its own list for the next
   * level and descends before the loop moves on.
   */
  private final void build(int depth)
  {
    ArrayList<OWLClass> list = m_DistanceMap.get(new Integer(depth));
    for (OWLClass concept : list)
    {
      build(depth, concept, m_NodeMap.get(concept));
    }
  }

  private final void buildL(int depth)
  {
    ArrayList<OWLClass> list = m_LDistanceMap.get(new Integer(depth));
    for (OWLClass concept : list)
    {
      buildL(depth, concept, m_NodeMap.get(concept));
    }
  }

  private final void buildR(int depth)
  {
    ArrayList<OWLClass> list = m_RDistanceMap.get(new Integer(depth));
    for (OWLClass concept : list)
    {
      buildR(depth, concept, m_NodeMap.get(concept));
    }
  }

  /**
   * Walks only upward: super-classes get an edge from this class, and right part-of classes get a
   * part-of edge from this class. New classes form the next level of m_LDistanceMap.
   */
  private final void buildL(int depth, OWLClass concept, JungNode node)
  {
    int tDepth = depth + 1;
    ArrayList<OWLClass> list = new ArrayList<OWLClass>();
    Iterator<OWLClass> it = m_Handler.getSuperClasses(false, concept).iterator();
    while (it.hasNext())
    {
      OWLClass tConcept = it.next();
      JungNode tNode = m_NodeMap.get(tConcept);
      if (tNode == null)
      {
        tNode = addNode(tConcept);
        m_NodeMap.put(tConcept, tNode);
        addEdge(node, tNode, AchillesHandler.SUBCLASS_OF_STR);
        list.add(tConcept);
      }
      // Covers a class that was already in the graph: it is not queued again, but the edge from
      // this class is added when isAdjencency does not report one.
      if (!isAdjencency(node, tNode))
      {
        addEdge(node, tNode, AchillesHandler.SUBCLASS_OF_STR);
      }
    }
    
     it = m_Handler.getRightPartOfClasses(false, concept).iterator();
    while (it.hasNext())
    {
      OWLClass tConcept = it.next();
      JungNode tNode = m_NodeMap.get(tConcept);
      if (tNode == null)
      {
        tNode = addNode(tConcept);
        m_NodeMap.put(tConcept, tNode);
        addEdge(node, tNode, AchillesHandler.PART_OF_STR);
        list.add(tConcept);
      }
      if (!isAdjencency(node, tNode))
      {
        addEdge(node, tNode, AchillesHandler.PART_OF_STR);
      }
    }
    m_LDistanceMap.put(new Integer(tDepth), list);
    if (tDepth < m_Depth)
    {
      buildL(tDepth);
    }

  }


  /**
   * Mirror of buildL for the downward direction: sub-classes and left part-of classes each get an
   * edge pointing to this class.
   */
  private final void buildR(int depth, OWLClass concept, JungNode node)
  {
    int tDepth = depth + 1;
    ArrayList<OWLClass> list = new ArrayList<OWLClass>();
    Iterator<OWLClass> it = m_Handler.getSubClasses(false, concept).iterator();
    while (it.hasNext())
    {
      OWLClass tConcept = it.next();
      JungNode tNode = m_NodeMap.get(tConcept);
      if (tNode == null)
      {
        tNode = addNode(tConcept);
        m_NodeMap.put(tConcept, tNode);
        addEdge(tNode, node, AchillesHandler.SUBCLASS_OF_STR);
        list.add(tConcept);
      }
      if (!isAdjencency(node, tNode))
      {
        addEdge(tNode, node, AchillesHandler.SUBCLASS_OF_STR);
      }
    }
    
     it = m_Handler.getLeftPartOfClasses(false, concept).iterator();
    while (it.hasNext())
    {
      OWLClass tConcept = it.next();
      JungNode tNode = m_NodeMap.get(tConcept);
      if (tNode == null)
      {
        tNode = addNode(tConcept);
        m_NodeMap.put(tConcept, tNode);
        addEdge(tNode, node, AchillesHandler.PART_OF_STR);
        list.add(tConcept);
      }
      if (!isAdjencency(node, tNode))
      {
        addEdge(tNode, node, AchillesHandler.PART_OF_STR);
      }
    }
    m_RDistanceMap.put(new Integer(tDepth), list);
    if (tDepth < m_Depth)
    {
      buildR(tDepth);
    }

  }



  /**
   * Expands one class in all four relations. Sub-class and left part-of edges point into this
   * class, while super-class and right part-of edges point out of it. Every class not yet in
   * m_NodeMap gets a node and is collected for the next level.
   */
  private final void build(int depth, OWLClass concept, JungNode node)
  {
    // Level of the classes collected here; e.g. the root at 0 gives its neighbours level 1, and
    // with m_Depth 1 they are not expanded.
    int tDepth = depth + 1;
    ArrayList<OWLClass> list = new ArrayList<OWLClass>();
    Iterator<OWLClass> it = m_Handler.getSubClasses(false, concept).iterator();
    while (it.hasNext())
    {
      OWLClass tConcept = it.next();
      JungNode tNode = m_NodeMap.get(tConcept);
      if (tNode == null)
      {
        tNode = addNode(tConcept);
        m_NodeMap.put(tConcept, tNode);
        addEdge(tNode, node, AchillesHandler.SUBCLASS_OF_STR);
        list.add(tConcept);
      }
      if (!isAdjencency(node, tNode))
      {
        addEdge(tNode, node, AchillesHandler.SUBCLASS_OF_STR);
      }
    }
    
    it = m_Handler.getSuperClasses(false, concept).iterator();
    while (it.hasNext())
    {
      OWLClass tConcept = it.next();
      JungNode tNode = m_NodeMap.get(tConcept);
      if (tNode == null)
      {
        tNode = addNode(tConcept);
        m_NodeMap.put(tConcept, tNode);
        addEdge(node, tNode, AchillesHandler.SUBCLASS_OF_STR);
        list.add(tConcept);
      }
      if (!isAdjencency(node, tNode))
      {
        addEdge(node, tNode, AchillesHandler.SUBCLASS_OF_STR);
      }
    }
    
    it = m_Handler.getLeftPartOfClasses(false, concept).iterator();
    while (it.hasNext())
    {
      OWLClass tConcept = it.next();
      JungNode tNode = m_NodeMap.get(tConcept);
      if (tNode == null)
      {
        tNode = addNode(tConcept);
        m_NodeMap.put(tConcept, tNode);
        addEdge(tNode, node, AchillesHandler.PART_OF_STR);
        list.add(tConcept);
      }
      if (!isAdjencency(node, tNode))
      {
        addEdge(tNode, node, AchillesHandler.PART_OF_STR);
      }
    }
    
     it = m_Handler.getRightPartOfClasses(false, concept).iterator();
    while (it.hasNext())
    {
      OWLClass tConcept = it.next();
      JungNode tNode = m_NodeMap.get(tConcept);
      if (tNode == null)
      {
        tNode = addNode(tConcept);
        m_NodeMap.put(tConcept, tNode);
        addEdge(node, tNode, AchillesHandler.PART_OF_STR);
        list.add(tConcept);
      }
      if (!isAdjencency(node, tNode))
      {
        addEdge(node, tNode, AchillesHandler.PART_OF_STR);
      }
    }
    // Stored even when empty, so build(tDepth) below always finds a list, possibly with nothing to
    // expand.
    m_DistanceMap.put(new Integer(tDepth), list);
    if (tDepth < m_Depth)
    {
      build(tDepth);
    }

  }











  /**
   * Recursive depth-first variant that finds existing nodes by the class URI string instead of
   * m_NodeMap. Each relation kind is followed unless isAdded lists its code for the class, and
   * recursion stops once depth reaches m_Depth.
   */
  public final void build(OWLClass concept, JungNode node, JungNode ancestor, int depth)
  {
    if (depth < m_Depth)
    {
      int tDepth = depth + 1;
      if (!isAdded(concept, SUB_CLASSES))
      {
        Iterator<OWLClass> it = m_Handler.getSubClasses(false, concept).iterator();
        while (it.hasNext())
        {
          OWLClass tConcept = it.next();
          // A null result means the class has no node yet, so a node and its edge are created
          // below.
          JungNode tNode = getNode(tConcept.getURI().toString());

          /**
           * Avoids infinite recursions and circles;
           */
          if (ancestor != null && tNode == ancestor)
          {
            continue;
          }

          if (tNode == null)
          {
            tNode = addNode(tConcept);
            addEdge(tNode, node, AchillesHandler.SUBCLASS_OF_STR);
          }
          // Recurses before checking adjacency, with this node passed as the ancestor of the
          // child.
          build(tConcept, tNode, node, tDepth);
          if (!isAdjencency(node, tNode))
          {
            addEdge(tNode, node, AchillesHandler.SUBCLASS_OF_STR);
          }
        }
      }
      if (!isAdded(concept, SUPER_CLASSES))
      {
        Iterator<OWLClass> it = m_Handler.getSuperClasses(false, concept).iterator();
        while (it.hasNext())
        {
          OWLClass tConcept = it.next();
          JungNode tNode = getNode(tConcept.getURI().toString());
          if (tNode == null)
          {
            tNode = addNode(tConcept);
            addEdge(node, tNode, AchillesHandler.SUBCLASS_OF_STR);
          }
          build(tConcept, tNode, node, tDepth);
          if (!isAdjencency(node, tNode))
          {
            addEdge(node, tNode, AchillesHandler.SUBCLASS_OF_STR);
          }
        }
      }
      if (!isAdded(concept, LEFT_PART_OF_CLASSES))
      {
        Iterator<OWLClass> it = m_Handler.getLeftPartOfClasses(false, concept).iterator();
        while (it.hasNext())
        {
          OWLClass tConcept = it.next();
          JungNode tNode = getNode(tConcept.getURI().toString());
          if (tNode == null)
          {
            tNode = addNode(tConcept);
            addEdge(tNode, node, AchillesHandler.PART_OF_STR);
          }
          build(tConcept, tNode, node, tDepth);
          if (!isAdjencency(node, tNode))
          {
            addEdge(tNode, node, AchillesHandler.PART_OF_STR);
          }
        }       
      }
      if (!isAdded(concept, RIGHT_PART_OF_CLASSES))
      {
        Iterator<OWLClass> it = m_Handler.getRightPartOfClasses(false, concept).iterator();
        while (it.hasNext())
        {
          OWLClass tConcept = it.next();
          JungNode tNode = getNode(tConcept.getURI().toString());
          if (tNode == null)
          {
            tNode = addNode(tConcept);
            addEdge(node, tNode, AchillesHandler.PART_OF_STR);
          }
          build(tConcept, tNode, node, tDepth);
        }
      }      
    }
  }




  /**
   * Runs Dijkstra over the graph that getGraph().getGraph(true) returns, so the path length counts
   * edges. A missing vertex makes JUNG throw; that is caught here, so callers always get a list
   * and test its size.
   */
  public List<JungEdge> getShortestPath(JungNode a, JungNode b)
  {
    try { 
    DijkstraShortestPath<JungNode, JungEdge> p = new DijkstraShortestPath<JungNode, JungEdge>(getGraph().getGraph(true));
    return p.getPath(a, b);
    } catch (Exception e)
    {
      return new ArrayList<JungEdge>();
    }
  }


  /**
   * True only when m_Map has a list for the class that holds this relation code. A class with no
   * entry counts as not added.
   */
  private final boolean isAdded(OWLClass concept, String relation)
  {
    ArrayList<String> list = m_Map.get(concept);
    if (list != null)
    {
      if (list.contains(relation))
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    return false;
  }

}
