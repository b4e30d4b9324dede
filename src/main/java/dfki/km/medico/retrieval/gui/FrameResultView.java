/*
 * Shows a retrieval's ranked results as pages of eight thumbnails, 4 rows by 2 columns, with back
 * and next buttons and a preview of the current page's first result. A 1-based page index holds
 * the paging state: actionPerformed moves it, updates both buttons and calls showResults, which
 * rebuilds the whole panel through createResultThumbnailPanel. When the retrieval is a
 * RetrievalComposer, each tile also shows its separate semantic and SIFT ratings as bars. Every
 * tile loads the result key plus .png as its image and shares one PreviewMouseListener, which
 * showResults points at each new preview panel. main is a demo that rates every .dcm file under a
 * configured folder by its index.
 */
package dfki.km.medico.retrieval.gui;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.retrieval.PreviewMouseListener;
import dfki.km.medico.retrieval.Retrieval;
import dfki.km.medico.retrieval.RetrievalComposer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import original.ij.gui.Roi;

public class FrameResultView extends JPanel implements ActionListener {

	private static final long serialVersionUID = 7560191334681817488L;

	/**
	 * Entries of the page currently shown; createResultThumbnailPanel sets it and takes
	 * firstResult from it.
	 */
	private List<Map.Entry<String, Float>> list;

	public static final int COLUMNS = 2;
	public static final int ROWS = 4;

	private final int width;
	private final int height;

	private final JButton back;
	private final JButton next;

	private JPanel resultThumbnailPanel;

	/**
	 * 1-based page index; page p covers result indices (p-1)*8 up to p*8.
	 */
	private int currentResultDisplayed = 1;

	private Retrieval retrieval;

	private URI queryImage;
	private Roi queryRoi;
	/**
	 * Key of the first tile on the current page; showResults opens it in the preview panel.
	 */
	private String firstResult;
	/**
	 * One listener shared by all tiles; showResults hands it each newly built preview panel.
	 */
	PreviewMouseListener listener = new PreviewMouseListener();

	private FrameResultView() {
		super();

		try {
			// Default used when no query image is passed; createResultThumbnailPanel compares each
			// result key with it for highlighting.
			queryImage = new URI("http://www.www.de");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		this.currentResultDisplayed = 1;

		back = new JButton("back");
		back.setActionCommand("back");
		back.addActionListener(this);
		back.setEnabled(false);

		next = new JButton("next");
		next.setActionCommand("next");
		next.addActionListener(this);

		width = 900;
		height = 600;
		// The view is 900x600; the tiles take one third of the width and the preview the other two
		// thirds.
		this.setSize(width, height);
	}

	private FrameResultView(Retrieval retrieval) {
		this();
		this.retrieval = retrieval;

		// Disable "next" when no results lie beyond the current page
		if (currentResultDisplayed * COLUMNS * ROWS >= retrieval
				.getResults().size()) {
			// With 8 results, 1*2*4 = 8 >= 8 disables next from the start; with 9 results it stays
			// enabled.
			next.setEnabled(false);
		}
	}

	private FrameResultView(Retrieval retrieval, URI queryImage, Roi queryRoi) {
		this(retrieval);
		this.queryImage = queryImage;
		this.queryRoi = queryRoi;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// A move in either direction makes the opposite move possible again, so the other button
		// is re-enabled; the checks below then disable a button at either end.
		if (event.getActionCommand().equals("next")) {
			back.setEnabled(true);
			currentResultDisplayed++;

		} else if (event.getActionCommand().equals("back")) {
			next.setEnabled(true);
			currentResultDisplayed--;
		}

		if (currentResultDisplayed == 1) {
			back.setEnabled(false);
		}

		// With 20 results, page 2 gives 16 < 20 and next stays enabled; page 3 gives 24 >= 20 and
		// disables it.
		if (currentResultDisplayed * COLUMNS * ROWS >= retrieval
				.getResults().size()) {
			next.setEnabled(false);
		}

		showResults();
	}

	private JPanel createResultElement(Map.Entry<String, Float> element) {

		// The left third of the width is split across the columns: 900/3/2 = 150 pixels wide and
		// 600/4 = 150 pixels high.
		int width = (int) (this.width / 3.0 / COLUMNS);
		int height = this.height / ROWS;

		JPanel panel = new JPanel(new BorderLayout());
		panel.setSize(new Dimension(width, height));
		panel.setPreferredSize(new Dimension(width, height));
		// The caption shows the rating exactly as stored, without rounding.
		JLabel label = new JLabel(String.valueOf(element.getValue()),
				JLabel.CENTER);
		label.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		label.setAlignmentY(JLabel.TOP_ALIGNMENT);
		label.setSize(width, 15);
		label.setPreferredSize(new Dimension(width, 15));
		panel.add(label, BorderLayout.SOUTH);

		// The thumbnail image is found by the result key with .png appended.
		ThumbnailPanel tpan = new ThumbnailPanel(element.getKey() + ".png");
		tpan.addMouseListener(listener);

		panel.add(tpan, BorderLayout.CENTER);
		tpan.setToolTipText(element.getKey());

		return panel;
	}

	private JPanel createResultElement(Map.Entry<String, Float> element,
			float semantic, float sift) {

		int width = (int) (this.width / 3.0 / COLUMNS);
		int height = this.height / ROWS;

		JPanel panel = new JPanel(new BorderLayout());
		panel.setSize(new Dimension(width, height));
		panel.setPreferredSize(new Dimension(width, height));
		JLabel label = new JLabel("", JLabel.CENTER);
		label.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		label.setAlignmentY(JLabel.CENTER_ALIGNMENT);
		label.setSize(width, 15);
		label.setPreferredSize(new Dimension(width, 15));
		// Truncates to two decimals: 0.6789 becomes 67/100 = 0.67.
		label.setText(String.valueOf((int) (element.getValue() * 100) / 100f));

		JProgressBar jpSem = new JProgressBar();
		jpSem.setFont(new Font(jpSem.getFont().getName(), Font.BOLD, 10));
		jpSem.setMaximum(100);
		jpSem.setStringPainted(true);
		jpSem.setString("Semantic: " + ((int) (semantic * 100) / 100f));
		// A rating of 0.456 fills 45 of the bar's 100 steps and is labelled 0.45.
		jpSem.setValue((int) (semantic * 100));

		JProgressBar jpSift = new JProgressBar();
		jpSift.setMaximum(100);
		jpSift.setFont(jpSem.getFont());
		jpSift.setStringPainted(true);
		jpSift.setString("SIFT: " + ((int) (sift * 100) / 100f));
		jpSift.setValue((int) (sift * 100));

		JPanel results = new JPanel();
		GridLayout grid = new GridLayout(1, 2);
		grid.setHgap(5);
		results.setLayout(grid);
		results.add(jpSem);
		results.add(jpSift);

		JPanel downPanel = new JPanel(new GridLayout(2, 1));
		downPanel.add(label);
		downPanel.add(results);

		panel.add(downPanel, BorderLayout.SOUTH);

		ThumbnailPanel tpan = new ThumbnailPanel(element.getKey() + ".png");
		tpan.setToolTipText(element.getKey());

		tpan.addMouseListener(listener);
		panel.add(tpan, BorderLayout.CENTER);

		return panel;
	}

	public void createResultThumbnailPanel() {
		GridLayout gl = new GridLayout(ROWS, COLUMNS);
		gl.setHgap(5);
		gl.setVgap(5);
		this.resultThumbnailPanel = new JPanel(gl);

		// Page 2 requests entries 8 to 16.
		int panelelems = COLUMNS * ROWS;
		int start = (currentResultDisplayed - 1) * panelelems;
		int end = (currentResultDisplayed) * panelelems;

		// The grid gets one tile per entry returned for this page's range.
		this.list = (retrieval.getResults(start, end));
		RetrievalComposer retComp = null;

		for (int i = 0; i < list.size(); i++) {
			JPanel elem;
			// For a composed retrieval each tile also shows both component ratings; a key missing
			// from one component shows 0 for it.
			if (retrieval instanceof RetrievalComposer) {
				retComp = (RetrievalComposer) retrieval;
				Map<String, Float> semRatings = retComp.getSemanticRetrieval()
						.getRatings();
				Map<String, Float> siftRatings = retComp.getSiftRetrieval()
						.getRatings();

				float semanticResult = 0f;
				float siftResult = 0f;

				if (semRatings.get(list.get(i).getKey()) != null)
					semanticResult = semRatings.get(list.get(i).getKey());

				if (siftRatings.get(list.get(i).getKey()) != null)
					siftResult = siftRatings.get(list.get(i).getKey());

				elem = createResultElement(list.get(i), semanticResult,
						siftResult);

			} else
				elem = createResultElement(list.get(i));

			// The tile whose key equals the query image URI, and its direct child components, are
			// tinted cyan so the query stands out among the results.
			if (list.get(i).getKey().equals(queryImage.toString())) {
				Color col = new Color(0, 255, 255);
				elem.setBackground(col);
				for (Component comp : elem.getComponents())
					comp.setBackground(col);
			}
			resultThumbnailPanel.add(elem);
		}

		// The page's first entry becomes the subject of the preview panel.
		firstResult = list.get(0).getKey();
	}

	/**
	 * Returns to page 1 and enables next only when there are more than eight results.
	 */
	public void resetDisplayedResults() {
		this.currentResultDisplayed = 1;
		back.setEnabled(false);
		next.setEnabled(COLUMNS * ROWS < retrieval.getResults().size());
	}

	public void showResults() {
		// Everything is removed and rebuilt on each call, so a page change replaces the old tiles
		// and the old preview.
		this.removeAll();
		this.setLayout(new BorderLayout());
		if (this.retrieval != null && !this.retrieval.getResults().isEmpty()) {

			this.setVisible(true);
			this.setEnabled(true);

			JPanel buttonPanel = new JPanel(new GridLayout(1, 2));
			buttonPanel.add(back);
			buttonPanel.add(next);
			JPanel resultPanel = new JPanel(new BorderLayout());
			resultPanel.add(buttonPanel, BorderLayout.SOUTH);

			this.createResultThumbnailPanel();
			resultPanel.add(this.resultThumbnailPanel, BorderLayout.WEST);
			this.add(resultPanel, BorderLayout.WEST);

			try {
				// The preview gets two thirds of the width, (int)(900*2/3f) = 600 pixels, and the
				// full 600 pixel height.
				PreviewPanel ppan = new PreviewPanel(firstResult, queryRoi,
						(int) (width * (float) 2 / 3), height);
				// Pointing the shared listener at the new preview makes clicks on the new tiles
				// update it.
				listener.setPreviewPanel(ppan);
				this.add(ppan, BorderLayout.EAST);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			// With no retrieval or an empty result list the user is told so, and the view hides
			// and disables itself.
			JOptionPane.showMessageDialog(null, "No Results");
			this.setVisible(false);
			this.setEnabled(false);
		}
	}

	/**
	 * Collects every file whose path ends in .dcm below the folder, descending into subfolders
	 * recursively.
	 */
	private static List<File> getAllFiles(File folder) {
		List<File> list = new ArrayList<File>();
		File[] arr = folder.listFiles();

		for (File f : arr) {
			if (f.isDirectory()) {
				list.addAll(getAllFiles(f));
			}

			if (f.isFile() && f.getAbsolutePath().endsWith(".dcm")) {
				list.add(f);
			}
		}

		return list;
	}

	/**
	 * Each call builds a new view; no instance is kept.
	 */
	public static FrameResultView getInstance(Retrieval retrieval) {
		return new FrameResultView(retrieval);
	}

	public static FrameResultView getInstance(Retrieval retrieval, URI queryImage, Roi queryRoi) {
		return new FrameResultView(retrieval, queryImage, queryRoi);
	}

	public static void main(String[] args) throws IOException {

		Properties app = new Properties();

		Config config = Config.getInstance();
		Setup.getInstance();
		TripleStoreConnectionManager.getInstance(
				"src/main/resources/config/TripleStores/"
						+ config.getProperty("tsConfig")
						+ ".properties");
		TripleStoreConnectionManager.getInstance().getConnectionByName(
				"AllOntologies");

		try {
			app.load(new FileInputStream(
					"src/main/resources/config/application.properties"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		File imageFolder = new File(app.getProperty("defaultImageDirectory"));
		List<File> fileList = getAllFiles(imageFolder);
		Map<String, Float> resultSet = new HashMap<String, Float>();

		// Demo ratings: file i of n gets i/n, so 4 files are rated 0, 0.25, 0.5 and 0.75.
		for (int i = 0; i < fileList.size(); i++) {
			resultSet.put(fileList.get(i).toURI().toASCIIString(), i
					/ (float) (fileList.size()));
		}

		FrameResultView fr = new FrameResultView();

		GridLayout gl = new GridLayout(ROWS, COLUMNS);
		gl.setHgap(5);
		gl.setVgap(5);
		fr.resultThumbnailPanel = new JPanel(gl);
		fr.list = new ArrayList<Map.Entry<String, Float>>();
		fr.list.addAll(resultSet.entrySet());

		// These tiles are replaced once showResults rebuilds the grid from the retrieval.
		for (int i = 0; i < fr.list.size(); i++) {
			fr.resultThumbnailPanel.add(fr.createResultElement(fr.list.get(i)));
		}
		fr.firstResult = fr.list.get(0).getKey();
		// The demo ratings stand as the results of a retrieval, which showResults pages through.
		fr.retrieval = new Retrieval<Object>() {
			@Override
			public boolean specificRetrieval() {
				return true;
			}
		};
		fr.retrieval.setResults(fr.list);
		// Reset before showing so that both buttons match the demo's result count.
		fr.resetDisplayedResults();
		fr.showResults();
		JFrame frame = new JFrame();
		frame.add(fr);
		frame.pack();
		frame.setVisible(true);
	}

}
