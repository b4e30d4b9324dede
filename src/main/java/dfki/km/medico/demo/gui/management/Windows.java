package dfki.km.medico.demo.gui.management;

import dfki.km.medico.demo.gui.image.ImageHandlerInterface;
import dfki.km.medico.demo.gui.image.WorkflowImageHandler;
import dfki.km.medico.demo.gui.roi.ROIManager;

import ij.gui.ImageWindow;

import javax.swing.JInternalFrame;

/**
 * This class manages administrative activities for multiple opened
 * ImageViews/ROIManagers (i.e. instances). <br>
 * <br>
 * Stores a reference to the current ROI Manager.
 * 
 */

public class Windows {
    /*
     * This is the only instance of the class Windows
     */
    private static Windows instance;

    /*
     * Current ROI Manager
     */
    private ROIManager roiManager;

    /**
     * Plain holders below have no checks and return null until they are set.
     */
    private ImageHandlerInterface imageHandler;

    private WorkflowImageHandler workflowImageHandler;
    
    private ImageWindow imageWindow;
    
    private JInternalFrame currentImagehandler;
    
    /**
     * 
     * @return the single {@link Windows} instance
     */
    public static Windows getInstance() {

	if (instance == null) {
	    instance = new Windows();
	}

	return instance;
    }

    /**
     * protected standard constructor for singleton pattern. <br>
     * <br>
     * Class can only be instantiated through {@link #getInstance()}, once.
     */
    protected Windows() {
    }



    /**
     * Throws until setROIManager has been called with a non-null manager.
     */
    public ROIManager getROIManager() {
    	if(roiManager == null){
    		throw new IllegalArgumentException("Fatal: ROIManager is not instantiated yet!");
    	}
	return this.roiManager;
    }

    /**
     * Updating ROI Manager
     * @param roiManager
     */
    public void setROIManager(ROIManager roiManager){
    	this.roiManager = roiManager;
    }
    
    public void setImageHandler(ImageHandlerInterface imageHandler) {
		this.imageHandler = imageHandler;
	}

    public ImageHandlerInterface getImageHandler() {
        return imageHandler;
    }

	/**
	 * Registers the given window as the current one. <br>
	 * 
	 * @param w {@link ImageWindow}
	 */
	public void addWindow(ImageWindow w) {
		// Only one window is tracked, so this replaces any earlier one, the same as
		// setCurrentWindow.
		imageWindow = w;
	}

	/**
	 * 
	 * @param w
	 */
	public void setCurrentWindow(ImageWindow w) {
		imageWindow = w;
	}
    
	/**
	 * 
	 * @return 1 if a window is registered, else 0
	 */
	public int getWindowCount() {
		// Always 0 or 1, because only a single window slot exists.
		if(imageWindow != null)
			return 1;
		return 0;
	}
	
    /**
     * Removes the registered window. <br>
     * 
     * @param w
     *            {@link ImageWindow}
     */
    public void removeWindow(ImageWindow w) {
		
		// Clears the slot whatever window is passed, even one that is not the registered one.
		imageWindow = null;
		
	}
    
    public WorkflowImageHandler getWorkflowImageHandler() {
    	return workflowImageHandler;
    }
    
    public void setWorkflowImageHandler(WorkflowImageHandler workflowImageHandler) {
    	this.workflowImageHandler = workflowImageHandler;
    }

	public JInternalFrame getCurrentImagehandler() {
		return currentImagehandler;
	}

	public void setCurrentImagehandler(JInternalFrame currentImagehandler) {
		this.currentImagehandler = currentImagehandler;
	}
	
	
}
