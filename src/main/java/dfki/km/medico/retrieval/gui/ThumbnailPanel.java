/*
 * Loads an image file through ImagePlus into a BufferedImage and paints it horizontally centered
 * at the panel's top edge, sizing the panel to the image. Each constructor sets uri and then calls
 * generateThumbnail. If the load fails, the error is logged and the panel paints nothing.
 */
package dfki.km.medico.retrieval.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import original.ij.ImagePlus;

public class ThumbnailPanel extends JPanel
{
	private static final Logger logger =
																			Logger.getLogger(ThumbnailPanel.class.getSimpleName());

	private static final long serialVersionUID = 2243406034107884995L;

	private BufferedImage img;
	private URI uri;
	/**
	 * -1 means not given; only the string, width and height constructor sets these.
	 */
	private int preferedWidth = -1;
	private int preferedHeight = -1;

	public ThumbnailPanel(URI uri)
	{
		this.uri = uri;
		generateThumbnail();
		repaint();
	}

	/**
	 * If the string does not parse, uri stays null, and the NullPointerException that new File
	 * then raises is caught and logged by generateThumbnail.
	 */
	public ThumbnailPanel(String uri)
	{
		try
		{
			this.uri = new URI(uri);
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();
		}
		generateThumbnail();
		repaint();
	}

	public ThumbnailPanel(String uri, int width, int height)
	{
		preferedHeight = height;
		preferedWidth = width;
		try
		{
			this.uri = new URI(uri);
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();
		}
		generateThumbnail();
		repaint();
	}

	public ThumbnailPanel(URI uri, int width, int height)
	{
		// This size holds only until a successful load replaces it with the image's own size.
		setSize(width, height);
		this.uri = uri;
		generateThumbnail();
		repaint();
	}

	public URI getUri()
	{
		return uri;
	}

	public void setUri(URI uri)
	{
		this.uri = uri;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Center image (none if it failed to load):
		if (img != null)
			g.drawImage(img, getWidth() / 2 - img.getWidth() / 2, 0, this);
	}

	private void generateThumbnail()
	{
		try{
			// uri must be an absolute file: URI; any other form makes the File constructor throw
			// IllegalArgumentException, which is not caught here.
			File f = new File(uri);
			ImagePlus iplus = new ImagePlus(f.getAbsolutePath());
			img = iplus.getBufferedImage();
			// Both the size and the preferred size follow the image, so layouts that use either
			// one fit it exactly.
			setSize(img.getWidth(), img.getHeight());
			setPreferredSize(new Dimension(img.getWidth(), img.getHeight()));
		}catch (NullPointerException e) {
			logger.error("Could not load image " + uri, e);
		}
	}

	/**
	 * Demo: shows one sample DICOM file in a frame sized to the thumbnail by pack().
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();

		File f = new File("src/main/resources/sampleData/2DDICOM/Hand/4_JAKLSA.dcm");

		frame.setLayout(new GridLayout(1, 1));

		int width = 200;
		int height = 300;

		JPanel pan = new JPanel(new BorderLayout());
		ThumbnailPanel tPanel = new ThumbnailPanel(f.toURI().toString());

		frame.add(tPanel);
		frame.pack();
		frame.repaint();
		frame.setVisible(true);
	}

}
