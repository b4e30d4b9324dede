/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): an action run when the graph is clicked. */
package de.dfki.km.graph.jung2.frame;

import de.dfki.km.graph.jung2.JungHandler;

import java.awt.event.MouseEvent;

public interface IndividualMouseAction {

	/**
	 * Called on a left click in the viewer; the event's source is the viewer.
	 */
	void mouseClicked(MouseEvent e, JungHandler handler);
}
