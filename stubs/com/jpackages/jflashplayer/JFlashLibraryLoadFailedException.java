/* Stand-in for the Windows-only JFlashPlayer library (not served by any registry). */
package com.jpackages.jflashplayer;

public class JFlashLibraryLoadFailedException extends Exception
{
	private static final long	serialVersionUID	= 1L;
}
