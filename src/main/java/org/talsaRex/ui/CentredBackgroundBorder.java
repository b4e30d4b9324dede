package org.talsaRex.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.border.Border;

/**
 * Border that paints an image centred in the component, used as the background of a perspective's
 * desktop pane. It takes no space.
 */
public class CentredBackgroundBorder implements Border
{
	private final BufferedImage	m_image;

	public CentredBackgroundBorder(BufferedImage image)
	{
		m_image = image;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		int iX = x + (width - m_image.getWidth()) / 2;
		int iY = y + (height - m_image.getHeight()) / 2;

		g.drawImage(m_image, iX, iY, null);
	}

	public Insets getBorderInsets(Component c)
	{
		return new Insets(0, 0, 0, 0);
	}

	public boolean isBorderOpaque()
	{
		return false;
	}
}
