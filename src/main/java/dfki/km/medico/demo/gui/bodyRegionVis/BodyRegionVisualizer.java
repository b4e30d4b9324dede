/*
 * Shows a fixed-size body outline image and highlights one body region on it with a red rectangle.
 * The constructor loads the outline and reads region rectangles from a properties file into a map.
 * It then calls update, which asks the shared Windows instance's image handler for the current
 * region and passes it to drawMapping. Each drawMapping call first reloads a fresh copy of the
 * outline and then draws at most one rectangle.
 */
package dfki.km.medico.demo.gui.bodyRegionVis;

import dfki.km.medico.demo.gui.management.Windows;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;

public class BodyRegionVisualizer extends ImagePanel {
	private static final long serialVersionUID = 131654137079411851L;
	/**
	 * Maps a region name to a rectangle in outline-image pixels, filled from the properties file;
	 * a later addMapping for the same name replaces the earlier rectangle.
	 */
	private final Map<String, Rectangle> mappings;
	final String BODY_REGION_ABDOMEN = "ABDOMEN";
	final String BODY_REGION_ANKLE = "ANKLE";
	final String BODY_REGION_ARM = "ARM";
	final String BODY_REGION_BREAST = "BREAST";
	final String BODY_REGION_CHEST = "CHEST";
	final String BODY_REGION_CLAVICLE = "CLAVICLE";
	final String BODY_REGION_COCCYX = "COCCYX";
	final String BODY_REGION_CSPINE = "CSPINE";
	final String BODY_REGION_ELBOW = "ELBOW";
	final String BODY_REGION_EXTREMITY = "EXTREMITY";
	final String BODY_REGION_FOOT = "FOOT";
	final String BODY_REGION_HAND = "HAND";
	final String BODY_REGION_HEAD = "HEAD";
	final String BODY_REGION_HEART = "HEART";
	final String BODY_REGION_HIP = "HIP";
	final String BODY_REGION_JAW = "JAW";
	final String BODY_REGION_KNEE = "KNEE";
	final String BODY_REGION_LEG = "LEG";
	final String BODY_REGION_LSPINE = "LSPINE";
	final String BODY_REGION_NECK = "NECK";
	final String BODY_REGION_PELVIS = "PELVIS";
	final String BODY_REGION_SHOULDER = "SHOULDER";
	final String BODY_REGION_SKULL = "SKULL";
	final String BODY_REGION_TSPINE = "TSPINE";

	public BodyRegionVisualizer() {
		// Setup ImagePanel
		setMinimumSize(new Dimension(176, 320));
		setPreferredSize(new Dimension(176, 320));
		setMaximumSize(new Dimension(176, 320));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Body Region"),
				BorderFactory.createEmptyBorder(3, 3, 3, 3)));
		// Must exist before loadMappingProperties, which fills it through addMapping.
		mappings = new HashMap<String, Rectangle>();
		// Display clear body
		loadImage("src/main/resources/data/images/bodyOutline.png");
		scaleImage();
		// Load mapping and display
		try {
			loadMappingProperties(new FileInputStream("src/main/resources/config/ImageMap_BodyRegion.properties"));
		} catch (FileNotFoundException e) {
			// A missing properties file leaves the map empty, so update shows the outline without
			// any highlight.
			e.printStackTrace();
		}

		update();
	}

	public void addMapping(String sKey, Rectangle value) {
		mappings.put(sKey, value);
	}

	public void drawMapping(String sPart) {
		loadImage("src/main/resources/data/images/bodyOutline.png");
		scaleImage();
		// Names not in the map, such as the "none" passed by update, only reset the outline.
		if (mappings.containsKey(sPart)) {
			Rectangle rect = mappings.get(sPart);
			drawRectangle(rect.x, rect.y, rect.width, rect.height);
		}
	}

	/**
	 * Load mapping properties
	 * 
	 * @param is
	 */
	public final void loadMappingProperties(InputStream is) {
		// Config for ImageMapping
		Properties p = new Properties();
		try {
			p.load(is);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Consider magnification
		float magnificationX = 1;
		float magnificationY = 1;
		// The magnification keys are removed so the loop below does not read them as region
		// entries.
		if (p.containsKey("MagnificationX")) {
			magnificationX = Float.valueOf((String) p.get("MagnificationX"));
			p.remove("MagnificationX");
		}
		if (p.containsKey("MagnificationY")) {
			magnificationY = Float.valueOf((String) p.get("MagnificationY"));
			p.remove("MagnificationY");
		}

		Iterator iterator = p.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
			String[] sCoords = entry.getValue().split(",");
			// Each value is x1,y1,x2,y2. A '*' start becomes 0 and a '*' end becomes 65536,
			// meaning the rectangle runs to the image edge.
			if (sCoords[0].equals("*")) {
				sCoords[0] = "0";
			}
			if (sCoords[1].equals("*")) {
				sCoords[1] = "0";
			}
			if (sCoords[2].equals("*")) {
				sCoords[2] = "65536";
			}
			if (sCoords[3].equals("*")) {
				sCoords[3] = "65536";
			}
			Float fCoordX1 = Float.valueOf(sCoords[0]);
			Float fCoordY1 = Float.valueOf(sCoords[1]);
			Float fCoordX2 = Float.valueOf(sCoords[2]);
			Float fCoordY2 = Float.valueOf(sCoords[3]);
			// Apply magnification
			if (magnificationX != 1) {
				fCoordX1 = fCoordX1 * magnificationX;
				fCoordX2 = fCoordX2 * magnificationX;
			}
			if (magnificationY != 1) {
				fCoordY1 = fCoordY1 * magnificationY;
				fCoordY2 = fCoordY2 * magnificationY;
			}

			// Consider '*' greedy-rule (fill all to end)
			if (sCoords[2].equals("65536")) {
				fCoordX2 = 65536f;
			}
			if (sCoords[3].equals("65536")) {
				fCoordY2 = 65536f;
			}

			// Corners become origin plus size, truncated to int: "10,20,30,40" with MagnificationX
			// 2 gives x1 20 and x2 60, so Rectangle(20, 20, 40, 20).
			addMapping(entry.getKey(),
					new Rectangle(fCoordX1.intValue(), fCoordY1.intValue(), fCoordX2.intValue() - fCoordX1.intValue(),
							fCoordY2.intValue() - fCoordY1.intValue()));
		}
	}

	/**
	 * Update body region visualization
	 */
	public void update() {
		// Without an image handler there is no current region, so only the plain outline is drawn.
		if (Windows.getInstance().getImageHandler() != null) {
			String sBR = Windows.getInstance().getImageHandler().getBodyRegion();
			drawMapping(sBR);
		} else {
			drawMapping("none");
		}
	}
}
