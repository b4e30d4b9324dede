/*
 * Lays out an annotation graph view: the renderer built from the graph fills the centre of a
 * BorderLayout, and the legend panel that the renderer builds, with its Expand button, sits on the
 * east side.
 */
package dfki.km.medico.demo.gui.prefuse;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import prefuse.data.Graph;

public class PrefuseAnnotationsPanel extends JPanel {

	private static final long serialVersionUID = -6213512748642817972L;

	public PrefuseAnnotationsPanel(Graph g) {
		setLayout( new BorderLayout() );
        PrefuseAnnotationsRenderer renderer = new PrefuseAnnotationsRenderer(g);

        add(renderer, BorderLayout.CENTER);
        add(renderer.getLegend(), BorderLayout.EAST);
	}

}
