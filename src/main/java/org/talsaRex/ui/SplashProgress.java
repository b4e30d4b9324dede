package org.talsaRex.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SplashScreen;
import java.awt.Toolkit;

import org.apache.log4j.Logger;

/** Thread encapsulates the display of the status messages in the initial splash screen of the 
 * application. Should run in its own thread.
 */
public class SplashProgress implements Runnable {
    
    /** Class logger */
    public static final Logger logger = Logger.getLogger(SplashProgress.class.getCanonicalName());
    
    /**
     * These stay null when no splash image was given; updateSplash then does nothing.
     */
    SplashScreen splash;
    Rectangle splashBounds;
    Graphics2D splashGraphics;

    /**
     * Set by RadSemMT once the SAYT lists are loaded; run() consumes it by resetting it.
     */
    boolean saytListsReady=false;

    /** Init splash screen */
    protected void initSplash() throws Exception {
        // A splash window exists only when the VM was started with a splash image; otherwise this
        // throws and run() just logs.
        splash = SplashScreen.getSplashScreen();
        if (splash == null)
            throw new Exception("no splash image specified eg. -splash:mysplash.png");
        splashBounds = splash.getBounds();
        splashGraphics = splash.createGraphics();
        if(splashGraphics==null) {
            throw new Exception("no SplashScreen Graphics2D");
        }
        splashGraphics.setColor(Color.YELLOW);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the splash size on the screen, e.g. a 1920-wide screen and a 400-wide splash
        // give x = 760.
        int x = (screenSize.width - splashBounds.width) / 2;
        int y = (screenSize.height - splashBounds.height) / 2;
        splashGraphics.drawRect(x, y, splashBounds.width, splashBounds.height);
    }

    
    /** Updates the jsplash progress bar and sets a new status message
     * 
     * @param status the message to be displayed
     * @param progress the new value of the progress bar
     */
    protected void updateSplash(String status, int progress) {
        if(splash==null) return;
        if(splashGraphics==null) return;
        drawSplash(splashGraphics, status, progress);
        splash.update();
    }

    
    /** Redraws JSplash and its progress bar
     * 
     *  @param splashGraphics the graphics to draw on
     *  @param status status message
     * 	@param progress value in range [0..100]
     */
    protected void drawSplash(Graphics2D splashGraphics, String status, int progress) {
        // The bar spans half the splash width, e.g. 200 px for a 400 px splash.
        final int barWidth = (splashBounds.width * 50) / 100;
        /** clear status line */
        splashGraphics.setComposite(AlphaComposite.Clear);
        splashGraphics.fillRect(1, 10, splashBounds.width - 2, 20);
        splashGraphics.setPaintMode();
        splashGraphics.setColor(Color.DARK_GRAY);
        splashGraphics.drawString(status, 10, splashBounds.height - 25);
        /** Draw progress bar */
        splashGraphics.setColor(Color.DARK_GRAY);
        splashGraphics.drawRect(10, splashBounds.height - 20, barWidth + 2, 10);
        splashGraphics.setColor(Color.DARK_GRAY);
        // Integer scaling: progress 54 with barWidth 200 gives 108 px filled.
        int width = (progress * barWidth) / 100;
        splashGraphics.fillRect(11, splashBounds.height - 19, width + 1, 9);
        splashGraphics.setColor(Color.WHITE);
        // The white part starts right after the filled part, so together they cover barWidth + 1
        // px.
        splashGraphics.fillRect(11 + width + 1, splashBounds.height - 19, barWidth - width, 9);
    }
    
    
    /** Run method calls initSplash and updates the progress by one every half second.
     * The loop ends when the data structures for the Visual Query Composer are ready.
     */
    public void run() {
		try {
			initSplash();
			
			int count=0;
			String status = "Please wait while the data is being loaded ..."; 
			// count has no upper bound here. At one step per 500 ms, going from 0 to 100 takes
			// about 50 seconds.
			while (!RadSemMT.visualQueryComposerReady){
	            if(splash!=null) {
	            	// When the SAYT lists are done, the counter jumps to 54 once and then keeps
	            	// counting.
	            	if(saytListsReady){
	            		count=54;
	            		saytListsReady=false;
	            	}
	            	updateSplash(status, count);
	            	count++;
	            	try {
	            		Thread.sleep(500);
	            	} catch (InterruptedException e) {
	            		logger.error("Splash screen thread was interrupted!");
	            		e.printStackTrace();
	            	}
	            }
			}
			// Shows a full bar just before closing.
			updateSplash(status, 100);
			if (splash != null)
				splash.close();
			
		} catch (InterruptedException e) {
			logger.error("Splash screen thread was interrupted!");
			e.printStackTrace();
		} catch (Exception e) {
			// Any other failure, including a missing splash image, is logged and ends only this
			// thread.
			logger.error("Probably you forgot to set a splash screen image.");
		}
    }
}
