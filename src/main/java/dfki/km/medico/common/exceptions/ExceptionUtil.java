package dfki.km.medico.common.exceptions;

import de.dfki.inquisition.exceptions.ExceptionUtils;

public class ExceptionUtil {

	/**
	 * @return the stack trace of the throwable, as printStackTrace prints it
	 */
	public static String getStackTrace(Throwable t) {
		return ExceptionUtils.createStackTraceString(t);
	}
}
