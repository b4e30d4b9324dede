/*
 * Handles clicks on result thumbnails. A double click closes the current image handler and opens
 * the clicked image, and a single click shows that image in the preview panel. Both derive the
 * image URI by stripping a trailing .png from the thumbnail URI. Other mouse events are ignored,
 * and the preview panel must be set before a single click arrives.
 */
package dfki.km.medico.retrieval;

import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.demo.gui.image.ImageHandler;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.retrieval.gui.PreviewPanel;
import dfki.km.medico.retrieval.gui.ThumbnailPanel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.log4j.Logger;

public class PreviewMouseListener implements MouseListener 
{
	private static final Logger logger = Logger.getLogger(PreviewMouseListener.class);
	
	private PreviewPanel previewPanel;

	public PreviewPanel getPreviewPanel() {
		return previewPanel;
	}

	public void setPreviewPanel(final PreviewPanel previewPanel) {
		this.previewPanel = previewPanel;
	}

	@Override
	public void mouseClicked(final MouseEvent event) 
	{
		if(event.getSource() instanceof ThumbnailPanel)
		{
			final ThumbnailPanel panel = (ThumbnailPanel)event.getSource();
			// Any count of two or more opens the image, so a triple click acts like a double
			// click.
			if(event.getClickCount()>=2)
			{
				Windows.getInstance().getCurrentImagehandler().dispose();
				// The image URI is the thumbnail URI without its own ".png" suffix.
				ImageHandler.getHandler(new MedicoResource(panel.getUri().toString().replaceFirst("\\.png$", "")).getRDF2GoURI());
			}
			else if(event.getClickCount() == 1)
			{
				try {
					// If the stripped string does not parse as a URI, the error is logged and no
					// update happens.
					previewPanel.updateImage(new URI(panel.getUri().toString().replaceFirst("\\.png$", "")));
				} catch (final URISyntaxException e) {
					logger.error("Could not create URI", e);
				}
			}
			else
			{
				logger.warn("Source must be of type ThumbnailPanel");
			}
		}
			
	}

	@Override
	public void mouseEntered(final MouseEvent event) 
	{
		
	}

	@Override
	public void mouseExited(final MouseEvent event) {
		
	}

	@Override
	public void mousePressed(final MouseEvent event) {
		
	}

	@Override
	public void mouseReleased(final MouseEvent event) {
		
	}

}
