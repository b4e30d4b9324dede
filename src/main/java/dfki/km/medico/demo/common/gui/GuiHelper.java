package dfki.km.medico.demo.common.gui;

import java.awt.Dimension;

import javax.swing.JComponent;

public class GuiHelper {

	/**
	 * Gives all components the preferred width of the widest one (minimum, preferred and maximum
	 * size), keeping each one's preferred height.
	 */
	public static void makeButtonWidthEqual(JComponent... components) {
		int width = 0;
		for (JComponent component : components) {
			width = Math.max(width, component.getPreferredSize().width);
		}
		for (JComponent component : components) {
			Dimension size = new Dimension(width, component.getPreferredSize().height);
			component.setMinimumSize(size);
			component.setPreferredSize(size);
			component.setMaximumSize(size);
		}
	}
}
