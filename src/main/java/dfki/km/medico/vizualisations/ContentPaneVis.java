package dfki.km.medico.vizualisations;

import dfki.km.medico.model.FresnelVizModel;

import java.awt.BorderLayout;
import java.awt.event.MouseListener;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A view of a {@link FresnelVizModel}: shows the HTML the model renders, and hands mouse events on
 * it to the listener.
 */
public class ContentPaneVis<T extends MouseListener> {

	private final JPanel panel = new JPanel(new BorderLayout());
	private final JEditorPane pane = new JEditorPane("text/html", "");

	public ContentPaneVis(FresnelVizModel model, T listener) {
		pane.setEditable(false);
		pane.addMouseListener(listener);
		panel.add(new JScrollPane(pane), BorderLayout.CENTER);
	}

	public JPanel getPanel() {
		return panel;
	}

	/** Called by the model with the rendered HTML. */
	public void show(String html) {
		pane.setText(html);
		pane.setCaretPosition(0);
	}
}
