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
		// Only clicked links navigate; hover enter and exit events are ignored. The link's URL is
		// resolved against the page, so a relative href works; the raw description is passed on
		// only where no URL could be made of it.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			browserPanel.changeUrl(e.getURL() != null ? e.getURL().toString() : e.getDescription());
		}
	}
}
