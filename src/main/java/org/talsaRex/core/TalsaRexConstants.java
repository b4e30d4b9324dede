/*
 * Resolves resource paths against a base directory kept in the kafka.baseDirectory system
 * property, which the static block defaults to user.dir plus /src/main/resources/ when the class
 * loads. setKafkaBaseDirectory replaces that property, and addKafkaBaseDir2RelativePath reads it
 * on each call, so a change affects all later resolutions.
 */
package org.talsaRex.core;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class TalsaRexConstants
{
	static
	{
		if (System.getProperty("kafka.baseDirectory") == null)
			System.setProperty("kafka.baseDirectory", System.getProperty("user.dir")
					+ "/src/main/resources/");
	}
	/**
	 * Fixed at class load from user.dir; setKafkaBaseDirectory does not change it.
	 */
	public static final String KAFA_BASEDIRECTORY = System.getProperty("user.dir")
			+ "/src/main/resources/";

	public static String setKafkaBaseDirectory(String strNewBasePath)
	{
		String strOldPath = System.getProperty("kafka.baseDirectory");
		File fNewFile = new File(strNewBasePath);
		System.setProperty("kafka.baseDirectory", fNewFile.getAbsolutePath());

		return strOldPath;
	}

	public static String addKafkaBaseDir2RelativePath(String strPath)
	{
		File fFile = new File(strPath);
		if (fFile.isAbsolute() == true)
			return strPath;

		StringBuilder strbNewPath = new StringBuilder();
		strbNewPath.append(System.getProperty("kafka.baseDirectory")).append("/").append(
				fFile.getPath());

		try
		{
			// Example: base /app/src/main/resources/ and ./resource/infoText.html give
			// /app/src/main/resources/resource/infoText.html, with the double slash and ./
			// removed; absolute inputs returned above skip this step.
			return new File(strbNewPath.toString()).getCanonicalPath();
		} catch (IOException e)
		{
			Logger
					.getLogger(TalsaRexConstants.class.getPackage().getName())
					.warning(
							"Error during the creation of an canonical path for '" + strPath + "'"
									+ " Will return the absolute path." + e.getMessage());
			return new File(strbNewPath.toString()).getAbsolutePath();
		}
	}
}
