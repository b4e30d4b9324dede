/* Stand-in for the de.dfki.inquisition utility library (not served by any registry): exception helpers. */
package de.dfki.inquisition.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils
{
	/**
	 * @return the stack trace of the throwable (with its causes) as printed by printStackTrace
	 */
	public static String createStackTraceString(Throwable throwable)
	{
		StringWriter stringWriter = new StringWriter();
		throwable.printStackTrace(new PrintWriter(stringWriter, true));
		return stringWriter.toString();
	}
}
