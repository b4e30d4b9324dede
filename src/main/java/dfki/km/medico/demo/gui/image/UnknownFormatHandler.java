/*
 * Fallback handler for resources whose format has no dedicated handler. Construction only logs the
 * file path at debug level and an error; it adds no components. repaintMe does nothing and both
 * ImageJ accessors return null, so callers must expect null here.
 */
package dfki.km.medico.demo.gui.image;

import dfki.km.medico.common.resources.MedicoResource;

import ij.ImagePlus;
import ij.gui.ImageCanvas;

import org.apache.log4j.Logger;

/**
 * fallback handler for unknown formats
 * It does nothing for now, feel free to implement some functionality yourself here
 * 
 * 
 */
public class UnknownFormatHandler extends ImageHandlerBase implements ImageHandlerInterface {
	private static final Logger logger = Logger.getLogger(UnknownFormatHandler.class.getCanonicalName());
	private static final long serialVersionUID = -1419503661549402934L;
	
	public UnknownFormatHandler(MedicoResource medicoResource) {
		super(medicoResource);
		logger.debug("instantiating an UnknownFormatHandler for file "+medicoResource.getFile().getAbsolutePath());
		logger.error("UnknownFormatHandler not yet implemented!");
	}

	@Override
	public void repaintMe() {
	}
	
	@Override
	public ImageCanvas getImageCanvas() {
		return null;
	}

	@Override
	public ImagePlus getImagePlus() {
		return null;
	}
}
