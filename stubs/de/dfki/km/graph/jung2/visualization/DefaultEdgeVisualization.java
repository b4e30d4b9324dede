/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): the plain edge style. */
package de.dfki.km.graph.jung2.visualization;

public class DefaultEdgeVisualization extends EdgeVisualization {
}
