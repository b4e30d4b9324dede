/*
 * Builds a side panel for hybrid retrieval and swaps it into a DICOM 2D image handler. The panel
 * holds a free-text search form, a weighting slider and a control button, all handed to one
 * ComposedRetrievalListener. morph saves the handler's preferred size, attaches the panel on the
 * east side and fades out the left panel to 1000x800. inversemorph removes the panel and fades
 * back to the saved size, so it belongs after a morph call.
 */
package dfki.km.medico.retrieval.gui;

import dfki.km.medico.demo.gui.image.Dicom2DImageHandler;
import dfki.km.medico.demo.gui.image.ImageHandlerInterface;
import dfki.km.medico.demo.gui.roi.ROIManager;
import dfki.km.medico.demo.gui.search.FreeTextSearchPanel;
import dfki.km.medico.retrieval.ComposedRetrievalListener;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Shows the panel that is responsible for controling the composed Search
 */

public class ComposedSearchPanelMorph {

	private static final long serialVersionUID = -8867392868759113015L;
	private ROIManager roiManager;
	private Dimension oldSize;
	private Dimension newSize;
	private ComposedRetrievalListener crl;
	@SuppressWarnings("unused")
	private JRadioButton andRadioButton, orRadioButton,
			weightedRadioButton;

	private Box panel;
	private Dicom2DImageHandler handler;
	private static ComposedSearchPanelMorph morpher;

	/**
	 * Lazily created single instance: only the first call's handler is used, and later calls
	 * return that instance whatever argument they pass.
	 */
	public static ComposedSearchPanelMorph getMorpher(
			ImageHandlerInterface imageHandlerInterface) {
		if(morpher==null)
			morpher = new ComposedSearchPanelMorph(imageHandlerInterface);
		return morpher;
	}
	private ComposedSearchPanelMorph(ImageHandlerInterface imageHandlerInterface) {
		// For any other handler type only a message is printed, and the instance is left without a
		// handler, listener or panel.
		if (!(imageHandlerInterface instanceof Dicom2DImageHandler)) {
			System.out
					.println("Composed Search can only be called from a DICOM2DImagehandler");
			return;
		}
		handler = (Dicom2DImageHandler) imageHandlerInterface;
		roiManager = handler.getRoiManager();

		WeightingSliderPanel sliderpanel = new WeightingSliderPanel();
		// The slider starts disabled; the listener gets it together with the search form and the
		// handler's ROI manager.
		sliderpanel.setEnabled(false);

		FreeTextSearchPanel searchForms = new FreeTextSearchPanel();
		crl = new ComposedRetrievalListener(searchForms, roiManager, sliderpanel);
		newSize = new Dimension(1000, 800);
		
		// The search form, slider and button stack vertically.
		panel = new Box(BoxLayout.Y_AXIS);
		panel.add(searchForms);
		panel.add(sliderpanel);
		panel.add(createRetrievalButton());
		panel.add(Box.createGlue());
	}

	public void morph() {
		// Saved here so inversemorph can restore the handler to its earlier size.
		oldSize = handler.getPreferredSize();
		handler.add(panel, BorderLayout.EAST);
		handler.fadeOutLeftPanel(newSize);
	}
	public void inversemorph() {
		handler.remove(panel);
		handler.fadeInLeftPanel(oldSize);
	}
	private JPanel createRetrievalButton() {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Control"), BorderFactory
				.createEmptyBorder(3, 3, 3, 3)));
		// Equal maximum and minimum sizes of 350x50 keep the vertical Box from stretching the
		// control strip.
		panel.setMaximumSize(new Dimension(350, 50));
		panel.setMinimumSize(new Dimension(350, 50));

		JButton retrieveButton = new JButton("Start Hybrid Retrieval");
		retrieveButton.setName("StartHybridRetrieval");
		// The listener receives this command string in the event when the button is pressed.
		retrieveButton.setActionCommand("StartHybridRetrieval");
		retrieveButton.addActionListener(crl);
		panel.add(retrieveButton);

		return panel;
	}
}
