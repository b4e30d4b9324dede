package dfki.km.medico.demo.gui.listener;

import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.image.Default2DImageHandler;
import dfki.km.medico.demo.gui.image.Dicom2DImageHandler;
import dfki.km.medico.demo.gui.image.ImageHandlerInterface;
import dfki.km.medico.demo.gui.management.Windows;

import java.awt.Component;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

/**
 * Listener of an image viewer's frame. When the frame is closed, the current image (the curve in
 * {@link Setup}) is cleared, so the next image can be opened, and the viewer is unregistered from
 * {@link Windows} if it is the registered one.
 */
public class ImageJInternalFrameListener extends InternalFrameAdapter {

	private static final Logger logger = Logger.getLogger(ImageJInternalFrameListener.class);

	@Override
	public void internalFrameClosed(InternalFrameEvent e) {
		JInternalFrame frame = e.getInternalFrame();
		Windows windows = Windows.getInstance();

		logger.debug("image frame closed: " + frame.getTitle());
		Setup.getInstance().setCurve(null);

		if (windows.getCurrentImagehandler() == frame) {
			windows.setCurrentImagehandler(null);
		}

		ImageHandlerInterface imageHandler = windows.getImageHandler();
		if (imageHandler instanceof Component
				&& SwingUtilities.isDescendingFrom((Component) imageHandler, frame)) {
			if (imageHandler instanceof Dicom2DImageHandler) {
				((Dicom2DImageHandler) imageHandler).destroyWindow();
			} else if (imageHandler instanceof Default2DImageHandler) {
				((Default2DImageHandler) imageHandler).destroyWindow();
			}
			windows.setImageHandler(null);
			windows.removeWindow(null);
		}
	}
}
