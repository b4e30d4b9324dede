/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): the plain node style. */
package de.dfki.km.graph.jung2.visualization;

public class DefaultNodeVisualization extends NodeVisualization {
}
