/*
 * Left-button drag control for single nodes and whole aggregates. itemPressed records the start
 * point in absolute display coordinates, each itemDragged moves the item by the offset since the
 * previous event, and itemReleased unfixes it. Entering or pressing an item fixes it, or every
 * member of an aggregate. The dragged flag keeps a dragged item fixed when the mouse leaves it,
 * until release.
 */
package dfki.km.medico.demo.gui.prefuse;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import prefuse.Display;
import prefuse.controls.ControlAdapter;
import prefuse.visual.AggregateItem;
import prefuse.visual.VisualItem;

/**
 * Drags single nodes and whole aggregates with the left mouse button. A dragged aggregate moves
 * all its member items. Items under the mouse are marked as hovered and fixed, so the running
 * force layout does not pull them away while they are dragged.
 */
public class AggregateDragControl extends ControlAdapter {

	/**
	 * The last mouse position of the drag, in absolute coordinates. It is moved forward after
	 * every step, so each offset is measured from the previous event.
	 */
	private final Point2D down = new Point2D.Double();
	private final Point2D current = new Point2D.Double();
	private boolean dragged = false;

	@Override
	public void itemEntered(VisualItem item, MouseEvent e) {
		Display display = (Display) e.getSource();
		display.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		item.setHover(true);
		setFixed(item, true);
	}

	@Override
	public void itemExited(VisualItem item, MouseEvent e) {
		Display display = (Display) e.getSource();
		display.setCursor(Cursor.getDefaultCursor());
		item.setHover(false);
		// The cursor can leave the item while a drag is under way, and unfixing it then would let
		// the layout pull it away from the mouse.
		if (!dragged) {
			setFixed(item, false);
		}
	}

	@Override
	public void itemPressed(VisualItem item, MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		dragged = false;
		Display display = (Display) e.getComponent();
		display.getAbsoluteCoordinate(e.getPoint(), down);
		setFixed(item, true);
	}

	@Override
	public void itemReleased(VisualItem item, MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		if (dragged) {
			setFixed(item, false);
			dragged = false;
		}
	}

	@Override
	public void itemDragged(VisualItem item, MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		dragged = true;
		Display display = (Display) e.getComponent();
		display.getAbsoluteCoordinate(e.getPoint(), current);
		double dx = current.getX() - down.getX();
		double dy = current.getY() - down.getY();
		move(item, dx, dy);
		// For example, down (10,10) and current (13,8) move the item by (3,-2). Resetting down
		// makes the next event measure from (13,8), not from the press point.
		down.setLocation(current);
		item.getVisualization().repaint();
	}

	/**
	 * Recurses through nested aggregates, so only plain items get the fixed flag.
	 */
	private static void setFixed(VisualItem item, boolean fixed) {
		if (item instanceof AggregateItem) {
			Iterator<?> items = ((AggregateItem) item).items();
			while (items.hasNext()) {
				setFixed((VisualItem) items.next(), fixed);
			}
		} else {
			item.setFixed(fixed);
		}
	}

	private static void move(VisualItem item, double dx, double dy) {
		if (item instanceof AggregateItem) {
			Iterator<?> items = ((AggregateItem) item).items();
			while (items.hasNext()) {
				move((VisualItem) items.next(), dx, dy);
			}
		} else {
			double x = item.getX() + dx;
			double y = item.getY() + dy;
			// Start and end are set along with the current value, so an interpolation between them
			// keeps the item where it was dropped.
			item.setStartX(x);
			item.setX(x);
			item.setEndX(x);
			item.setStartY(y);
			item.setY(y);
			item.setEndY(y);
		}
	}
}
