/* Stand-in for the graph wrapper library de.dfki.km.graph.jung2 (not served by any registry): JUNG's modal graph mouse plus a click action. */
package de.dfki.km.graph.jung2.frame;

import de.dfki.km.graph.jung2.JungEdge;
import de.dfki.km.graph.jung2.JungHandler;
import de.dfki.km.graph.jung2.JungNode;

import edu.uci.ics.jung.visualization.control.AbstractGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * JUNG's transforming and picking modes; in both, a plain left click runs the action.
 */
public class JungDefaultModalGraphMouse extends DefaultModalGraphMouse<JungNode, JungEdge> {

	public JungDefaultModalGraphMouse(JungHandler handler, IndividualMouseAction action) {
		add(new ClickPlugin(handler, action));
	}

	private static class ClickPlugin extends AbstractGraphMousePlugin implements MouseListener {

		private final JungHandler m_Handler;
		private final IndividualMouseAction m_Action;

		ClickPlugin(JungHandler handler, IndividualMouseAction action) {
			super(InputEvent.BUTTON1_MASK);
			m_Handler = handler;
			m_Action = action;
		}

		public void mouseClicked(MouseEvent e) {
			if (checkModifiers(e))
				m_Action.mouseClicked(e, m_Handler);
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}
	}
}
