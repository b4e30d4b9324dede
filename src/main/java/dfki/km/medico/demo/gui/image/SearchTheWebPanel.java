/*
 * Builds a titled panel of three fixed-size buttons stacked vertically, one each for
 * ClinicalTrials.gov, PubMed and Wikipedia. On each click the button gathers anatomical and
 * disease annotation strings from every region held by the shared ROIManager instance and passes
 * them to that site's query-link object, which builds a search link. The "useExternalBrowser"
 * config property then decides whether the link opens in the external Browser or in a BrowserPanel
 * wrapped by TalsaRexPanelWrapper. Keywords are read at click time, so each search reflects the
 * regions present when the button is pressed.
 */
package dfki.km.medico.demo.gui.image;

import dfki.km.medico.annotation.ROIs;
import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.queries.QueryLinkClinicalTrials;
import dfki.km.medico.common.queries.QueryLinkPubMed;
import dfki.km.medico.common.queries.QueryLinkWikipedia;
import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.demo.gui.browser.BrowserPanel;
import dfki.km.medico.demo.gui.management.Browser;
import dfki.km.medico.demo.gui.roi.ROIManager;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A GUI panel allowing users to search the Web for further information
 * about the region of interests delineated in an image or curve their dealing
 * with.<br> 
 * The results can be opened in an external web browser via a {@link Browser}
 * instance, or in Kafka's built-in web browser. see
 * {@link Config#getProperty(String)}
 * 
 */
public class SearchTheWebPanel extends JPanel {

	private static final long serialVersionUID = 5888327776851513393L;

	public SearchTheWebPanel() {

		// One width is used for the minimum, preferred and maximum size of every button, with a
		// fixed height of 23, so the vertical box shows three equally sized buttons.
		final int buttonWidth = 139;

		this.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Search the Web"),
				BorderFactory.createEmptyBorder(3, 3, 3, 3)));

		// The vertical box stacks the buttons top to bottom, with 3-pixel struts between them.
		Box box = new Box(BoxLayout.Y_AXIS);

		JButton buttonQueryClinicalTrials = new JButton("ClinicalTrials");
		// Setting all three sizes to the same Dimension pins the button at 139x23, because
		// BoxLayout would otherwise stretch it up to its maximum size.
		buttonQueryClinicalTrials.setMinimumSize(new Dimension(buttonWidth, 23));
		buttonQueryClinicalTrials
				.setPreferredSize(new Dimension(buttonWidth, 23));
		buttonQueryClinicalTrials
				.setMaximumSize(new Dimension(buttonWidth, 23));
		// The region list is read inside the listener, not in the constructor, so regions added or
		// removed later are still picked up.
		buttonQueryClinicalTrials.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// create list of keywords containing anatomical as well as
				// disease annotations from the image regions found in the
				// current image
				List<String> keywords = new ArrayList<String>();

				// ROIManager.getInstance() is a shared instance, so the search uses whatever
				// regions it holds at the moment, not regions tied to this panel.
				ROIs r = ROIManager.getInstance().getROIs();
				// Each region adds up to two keywords, anatomical first and then disease. For
				// example, regions ("liver", "") and ("lung", "tumor") give [liver, lung, tumor].
				// With no regions the list stays empty.
				for (int i = 0; i < r.size(); i++) {
					String keywordAnatomical = r.getAnnotationsForProperty(i,
							ImageAnnotation.ANATOMICALANNOTATION);
					// Null or empty annotations are skipped so they add no blank search terms.
					if (keywordAnatomical != null
							&& !keywordAnatomical.isEmpty()) {
						keywords.add(keywordAnatomical);
					}

					String keywordDisease = r.getAnnotationsForProperty(i,
							ImageAnnotation.DISEASEANNOTATION);
					if (keywordDisease != null && !keywordDisease.isEmpty()) {
						keywords.add(keywordDisease);
					}
				}

				QueryLinkClinicalTrials ql = new QueryLinkClinicalTrials();
				// Strict mode is set before getLink because the link is built afterwards from this
				// object's settings.
				ql.setSearchStrict(true);
				// A missing property (null) or any value other than "true" (case-insensitive, as
				// Boolean.parseBoolean reads it) takes the embedded-browser branch. Only "true"
				// opens the external browser.
				if (Config.getInstance().getProperty("useExternalBrowser") != null
						&& Boolean.parseBoolean(Config.getInstance()
								.getProperty("useExternalBrowser"))) {

					try {
						// The link must parse as a URI. On URISyntaxException the stack trace is
						// printed and no page opens.
						Browser.getInstance().browse(
								new URI(ql.getLink(keywords)));
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					}

				} else {

					try {
						// The embedded route wraps a new BrowserPanel with a titled wrapper. Any
						// exception is only printed, so a failed search leaves the GUI unchanged.
						TalsaRexPanelWrapper.wrap(new BrowserPanel(ql
								.getLink(keywords)),
								"Results from ClinicalTrials.gov");
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			}
		});
		box.add(buttonQueryClinicalTrials);
		box.add(Box.createVerticalStrut(3));

		JButton buttonQueryPubMed = new JButton("PubMed");
		buttonQueryPubMed.setMinimumSize(new Dimension(buttonWidth, 23));
		buttonQueryPubMed.setPreferredSize(new Dimension(buttonWidth, 23));
		buttonQueryPubMed.setMaximumSize(new Dimension(buttonWidth, 23));
		buttonQueryPubMed.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// create list of keywords containing anatomical as well as
				// disease annotations from the image regions found in the
				// current image
				List<String> keywords = new ArrayList<String>();

				ROIs r = ROIManager.getInstance().getROIs();
				for (int i = 0; i < r.size(); i++) {
					String keywordAnatomical = r.getAnnotationsForProperty(i,
							ImageAnnotation.ANATOMICALANNOTATION);
					if (keywordAnatomical != null
							&& !keywordAnatomical.isEmpty()) {
						keywords.add(keywordAnatomical);
					}

					String keywordDisease = r.getAnnotationsForProperty(i,
							ImageAnnotation.DISEASEANNOTATION);
					if (keywordDisease != null && !keywordDisease.isEmpty()) {
						keywords.add(keywordDisease);
					}
				}

				// This listener gathers keywords and picks the browser exactly as the
				// ClinicalTrials one does; only the link builder and the window title differ.
				QueryLinkPubMed ql = new QueryLinkPubMed();
				ql.setSearchStrict(true);
				if (Config.getInstance().getProperty("useExternalBrowser") != null
						&& Boolean.parseBoolean(Config.getInstance()
								.getProperty("useExternalBrowser"))) {
					try {
						Browser.getInstance().browse(
								new URI(ql.getLink(keywords)));
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					}
				} else {

					try {
						TalsaRexPanelWrapper.wrap(new BrowserPanel(ql
								.getLink(keywords)),
								"Results from PubMed");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		box.add(buttonQueryPubMed);
		box.add(Box.createVerticalStrut(3));

		JButton buttonQueryWikipedia = new JButton("Wikipedia");
		buttonQueryWikipedia.setMinimumSize(new Dimension(buttonWidth, 23));
		buttonQueryWikipedia.setPreferredSize(new Dimension(buttonWidth, 23));
		buttonQueryWikipedia.setMaximumSize(new Dimension(buttonWidth, 23));
		buttonQueryWikipedia.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// create list of keywords containing anatomical as well as
				// disease annotations from the image regions found in the
				// current image
				List<String> keywords = new ArrayList<String>();

				ROIs r = ROIManager.getInstance().getROIs();
				for (int i = 0; i < r.size(); i++) {
					String keywordAnatomical = r.getAnnotationsForProperty(i,
							ImageAnnotation.ANATOMICALANNOTATION);
					if (keywordAnatomical != null
							&& !keywordAnatomical.isEmpty()) {
						keywords.add(keywordAnatomical);
					}

					String keywordDisease = r.getAnnotationsForProperty(i,
							ImageAnnotation.DISEASEANNOTATION);
					if (keywordDisease != null && !keywordDisease.isEmpty()) {
						keywords.add(keywordDisease);
					}
				}

				// Same flow again, here building the Wikipedia link.
				QueryLinkWikipedia ql = new QueryLinkWikipedia();
				ql.setSearchStrict(true);
				if (Config.getInstance().getProperty("useExternalBrowser") != null
						&& Boolean.parseBoolean(Config.getInstance()
								.getProperty("useExternalBrowser"))) {
					try {
						Browser.getInstance().browse(
								new URI(ql.getLink(keywords)));
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					}
				} else {

					try {
						TalsaRexPanelWrapper.wrap(new BrowserPanel(ql
								.getLink(keywords)),
								"Results from Wikipedia");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		box.add(buttonQueryWikipedia);

		// The box goes into the panel's default FlowLayout, which keeps the column at its
		// preferred size.
		this.add(box);
	}

}
