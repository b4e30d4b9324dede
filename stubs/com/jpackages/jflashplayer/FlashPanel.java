/* Stand-in for the Windows-only JFlashPlayer library (not served by any registry): it stands for an
 * installed Flash player, so it answers that every version is there; as a plain stand-in for the
 * renderer, the panel plays nothing and shows the name of the movie file. */
package com.jpackages.jflashplayer;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FlashPanel extends JPanel
{
	private static final long	serialVersionUID	= 1L;

	private static String		m_strRequiredFlashVersion	= null;

	/**
	 * Would install the Flash player of the version; the stood-for player is already there.
	 */
	public static void installFlash(String strVersion)
	{
	}

	/**
	 * @return true: the stood-for Flash player is installed
	 */
	public static boolean hasFlashVersion(String strVersion)
	{
		return true;
	}

	public static void setRequiredFlashVersion(String strVersion)
	{
		m_strRequiredFlashVersion = strVersion;
	}

	/**
	 * @throws FileNotFoundException if the movie file does not exist
	 */
	public FlashPanel(File flashFile) throws JFlashLibraryLoadFailedException, FileNotFoundException, JFlashInvalidFlashException
	{
		super(new BorderLayout());

		if (!flashFile.isFile())
		{
			throw new FileNotFoundException(flashFile.getPath());
		}

		JLabel label = new JLabel(flashFile.getName(), SwingConstants.CENTER);
		label.setToolTipText(flashFile.getAbsolutePath() + (m_strRequiredFlashVersion == null ? "" : " (needs Flash " + m_strRequiredFlashVersion + ")"));
		add(label, BorderLayout.CENTER);
	}
}
