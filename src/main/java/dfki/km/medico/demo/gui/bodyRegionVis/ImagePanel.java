package dfki.km.medico.demo.gui.bodyRegionVis;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class ImagePanel extends JPanel {
	private static final long serialVersionUID = 1431002456206531806L;
	private BufferedImage image;
	private Image scaledImage;
	private int imageWidth = 0;
	private int imageHeight = 0;

	/**
	 * Copies the file into an ARGB buffer so that translucent highlights can be drawn onto it. A
	 * file that is missing or no readable image leaves the panel as it was.
	 */
	public void loadImage(String file) {
		BufferedImage originalImage = null;
		try {
			originalImage = ImageIO.read(new File(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (originalImage == null) {
			return;
		}
		imageWidth = originalImage.getWidth();
		imageHeight = originalImage.getHeight();

		image = new BufferedImage(originalImage.getWidth(null), originalImage.getHeight(null),
				BufferedImage.TYPE_INT_ARGB);

		Graphics g = image.createGraphics();
		g.drawImage(originalImage, 0, 0, null);
		g.dispose();
	}

	public void scaleImage() {
		setScaledImage();
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (scaledImage != null) {
			g.drawImage(scaledImage, 5, 10, this);
		}
	}

	/**
	 * Draws into the buffered image itself: an opaque red outline, then a half-transparent fill
	 * over the same area. Without a loaded image there is nothing to draw on.
	 */
	public void drawRectangle(int x, int y, int width, int height) {
		if (image == null) {
			return;
		}
		int roundness = 5;
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.RED);

		float alpha = 1.0f;
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g2d.drawRoundRect(x, y, width, height, roundness, roundness);

		alpha = 0.5f;
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g2d.fillRoundRect(x, y, width, height, roundness, roundness);
	}

	private void setScaledImage() {
		if (image != null) {
			float iw = imageWidth;
			float ih = imageHeight;
			float pw = getWidth();
			float ph = getHeight();
			// Scales only when the panel is smaller than the loaded image. A -1 lets
			// getScaledInstance keep the aspect ratio, and zero sizes become -1 because
			// getScaledInstance rejects zero.
			if (pw < iw || ph < ih) {
				if (pw / ph > iw / ih) {
					iw = -1.0f;
					ih = ph;
				} else {
					iw = pw;
					ih = -1.0f;
				}
				if (iw == 0.0f) {
					iw = -1.0f;
				}
				if (ih == 0.0f) {
					ih = -1.0f;
				}
				scaledImage = image.getScaledInstance((int) iw, (int) ih,
						Image.SCALE_DEFAULT);
			} else {
				scaledImage = image;
			}
		}
	}
}
