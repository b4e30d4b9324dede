/* Stand-in for the de.dfki.inquisition utility library (not served by any registry): file helpers. */
package de.dfki.inquisition.file;

import java.io.File;
import java.io.IOException;

/**
 * Reads a whole text file into a String and copies files.
 */
public class FileUtils
{
	/**
	 * @return the content of the file, decoded as UTF-8
	 */
	public static String file2String(String strFilePath) throws IOException
	{
		return org.apache.commons.io.FileUtils.readFileToString(new File(strFilePath), "UTF-8");
	}

	/**
	 * Copies the file, creating missing parent directories of the destination.
	 */
	public static void copyFile(File fSource, File fDestination) throws IOException
	{
		org.apache.commons.io.FileUtils.copyFile(fSource, fDestination);
	}
}
