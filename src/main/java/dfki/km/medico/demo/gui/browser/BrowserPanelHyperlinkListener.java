package dfki.km.medico.demo.gui.browser;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class BrowserPanelHyperlinkListener implements HyperlinkListener {

	private BrowserPanel browserPanel;

	public BrowserPanelHyperlinkListener(BrowserPanel browserPanel) {
		super();
		this.browserPanel = browserPanel;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only clicked links navigate; hover enter and exit events are ignored. The raw
		// description is passed on, so a relative href arrives unresolved.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			browserPanel.changeUrl(e.getDescription());
		}
	}
}
