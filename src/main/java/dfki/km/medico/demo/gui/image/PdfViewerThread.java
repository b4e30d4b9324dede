package dfki.km.medico.demo.gui.image;

import dfki.km.medico.common.config.Config;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Opens a PDF file in an external viewer: the command in the config property "pdfViewer" if it
 * is set (called with the file path as its argument), otherwise the desktop's viewer for PDF.
 */
public class PdfViewerThread extends Thread {

	private static final Logger logger = Logger.getLogger(PdfViewerThread.class);

	private final String path;

	public PdfViewerThread(String path) {
		this.path = path;
	}

	@Override
	public void run() {
		String viewer = Config.getInstance().getProperty("pdfViewer");
		try {
			if (viewer != null && viewer.trim().length() > 0) {
				new ProcessBuilder(viewer.trim(), path).inheritIO().start();
			} else {
				Desktop.getDesktop().open(new File(path));
			}
		} catch (IOException | UnsupportedOperationException e) {
			logger.error("Could not open " + path + " in a PDF viewer", e);
			JOptionPane.showMessageDialog(null, "Could not open the PDF viewer:\n" + e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
