/*
 * Adds OWL entities to a JUNG graph as nodes and links them with edges. It keeps a map from
 * concept URI to node and a symmetric neighbour list, so callers can find a node by URI and test
 * whether two nodes are linked.
 */
package dfki.km.medico.demo.gui.explanation;

import de.dfki.km.graph.jung2.JungEdge;
import de.dfki.km.graph.jung2.JungGraph;
import de.dfki.km.graph.jung2.JungNode;

import java.util.ArrayList;
import java.util.HashMap;

import org.semanticweb.owl.model.OWLEntity;

public class JungBuilderUtil {
  private JungGraph m_Graph;
  private AchillesHandler m_AchillesHandler;
  private HashMap<String, JungNode> m_NodeMap;
  private HashMap<JungNode, ArrayList<JungNode>> m_AdjacencyMap;

  public JungBuilderUtil(JungGraph graph) {
    m_Graph = graph;
    m_AchillesHandler = AchillesHandler.getInstance();
    m_NodeMap = new HashMap<String, JungNode>();
    m_AdjacencyMap = new HashMap<JungNode, ArrayList<JungNode>>();
  }

  public final JungNode addNode(OWLEntity entity) {
    // The node text is the entity's label from AchillesHandler, and its URI is stored under
    // "uriKey" for lookups.
    JungNode node = m_Graph.addNode(m_AchillesHandler.getLabel(entity));
    String concept = entity.getURI().toString();
    node.addMetaData("uriKey", concept);
    // Adding the same URI twice creates a second graph node, and the map then points only to the
    // newer one.
    m_NodeMap.put(concept, node);
    return node;
  }

  public final JungEdge addEdge(JungNode n1, JungNode n2, String property) {
    JungEdge edge = m_Graph.addEdge(n1, n2);
    // Edges also carry "uriKey", holding the relation property string.
    edge.addMetaData("uriKey", property);
    ArrayList<JungNode> neighbours1 = m_AdjacencyMap.get(n1);
    ArrayList<JungNode> neighbours2 = m_AdjacencyMap.get(n2);
    if (neighbours1 == null) {
      neighbours1 = new ArrayList<JungNode>();
      m_AdjacencyMap.put(n1, neighbours1);
    }
    if (neighbours2 == null) {
      neighbours2 = new ArrayList<JungNode>();
      m_AdjacencyMap.put(n2, neighbours2);
    }
    // Each neighbour is stored once even when several edges join the same pair, and both
    // directions are recorded.
    if (!neighbours1.contains(n2))neighbours1.add(n2);
    if (!neighbours2.contains(n1))neighbours2.add(n1);
    return edge;
  }

  public final JungNode getNode(String concept) {
    return m_NodeMap.get(concept);
  }
  
  
  public JungGraph getGraph(){
    return m_Graph;
  }
  
  /**
   * Checks both neighbour lists; a node that has never had an edge has no entry and yields false.
   */
  public final boolean isAdjencency(JungNode a, JungNode b) {
    ArrayList<JungNode> list = m_AdjacencyMap.get(a);
    if (list != null) {
      if (list.contains(b)) return true;
    }
    list = m_AdjacencyMap.get(b);
    if (list != null) {
      if (list.contains(a)) return true;
    }
    return false;
  }
}
