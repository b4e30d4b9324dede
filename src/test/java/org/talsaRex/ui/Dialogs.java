package org.talsaRex.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Answers the modal dialogs a test opens, as a user would: types the input into a text field,
 * presses "Yes" or "OK" (or closes the dialog) and keeps what each dialog showed.
 */
public class Dialogs extends Thread {

	/** One entry per answered dialog: its title, its message or label texts, "[icon]" for an image. */
	public final List<String> seen = new Vector<String>();
	private final String input;
	private String shown;

	public Dialogs(String input) {
		this.input = input;
		setDaemon(true);
		start();
	}

	public void run() {
		while (!isInterrupted()) {
			for (final Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					try {
						EventQueue.invokeAndWait(new Runnable() {
							public void run() {
								answer((JDialog) window);
							}
						});
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
			try {
				sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void answer(JDialog dialog) {
		if (!dialog.isShowing()) {
			return;
		}
		shown = dialog.getTitle() + ":";
		AbstractButton button = visit(dialog.getContentPane(), null);
		seen.add(shown);
		if (button != null) {
			button.doClick();
		} else {
			dialog.dispose();
		}
	}

	/** Collects the texts below the component and returns its Yes or OK button. */
	private AbstractButton visit(Component component, AbstractButton button) {
		if (component instanceof JOptionPane) {
			shown += " " + ((JOptionPane) component).getMessage();
		} else if (component instanceof JLabel && ((JLabel) component).getParent() != null) {
			JLabel label = (JLabel) component;
			shown += label.getIcon() != null ? " [icon]" : "";
			shown += label.getText() != null && !label.getText().isEmpty() ? " " + label.getText() : "";
		} else if (component instanceof JTextField && input != null) {
			((JTextField) component).setText(input);
		} else if (component instanceof AbstractButton
				&& ("Yes".equals(((AbstractButton) component).getText()) || "OK".equals(((AbstractButton) component).getText()))) {
			button = (AbstractButton) component;
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				button = visit(child, button);
			}
		}
		return button;
	}
}
