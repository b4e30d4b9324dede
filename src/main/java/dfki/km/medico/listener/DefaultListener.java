/*
 * Mouse listener for a text component: on a click it finds the paragraph under the pointer and
 * logs its trimmed text. Clicks on other components are ignored.
 */
package dfki.km.medico.listener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * Mouse listener of a Fresnel view: a click on a line of the rendered text logs that line.
 */
public class DefaultListener extends MouseAdapter {

	private static final Logger logger = Logger.getLogger(DefaultListener.class);

	@Override
	public void mouseClicked(MouseEvent e) {
		if (!(e.getSource() instanceof JTextComponent)) {
			return;
		}
		JTextComponent text = (JTextComponent) e.getSource();
		// viewToModel returns -1 when the point maps to no text position, so the method stops
		// there.
		int pos = text.viewToModel(e.getPoint());
		if (pos < 0) {
			return;
		}
		Element line = javax.swing.text.Utilities.getParagraphElement(text, pos);
		try {
			logger.info("Clicked: " + text.getText(line.getStartOffset(), line.getEndOffset() - line.getStartOffset()).trim());
		} catch (BadLocationException ex) {
			logger.warn(ex.getMessage());
		}
	}
}
