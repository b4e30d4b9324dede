/* Stand-in for the de.dfki.inquisition utility library (not served by any registry): java.util.logging formatter. */
package de.dfki.inquisition.logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import de.dfki.inquisition.exceptions.ExceptionUtils;

/**
 * One line per record: time, level, logger name and message, followed by the stack trace of an
 * attached throwable.
 */
public class InquisitionLoggingFormatter extends Formatter
{
	@Override
	public String format(LogRecord record)
	{
		StringBuilder strbRecord = new StringBuilder();

		strbRecord.append(new SimpleDateFormat("HH:mm:ss,SSS").format(new Date(record.getMillis())));
		strbRecord.append(' ').append(record.getLevel().getName());
		strbRecord.append(" [").append(record.getLoggerName()).append("] ");
		strbRecord.append(formatMessage(record)).append('\n');

		if (record.getThrown() != null)
		{
			strbRecord.append(ExceptionUtils.createStackTraceString(record.getThrown()));
		}

		return strbRecord.toString();
	}
}
