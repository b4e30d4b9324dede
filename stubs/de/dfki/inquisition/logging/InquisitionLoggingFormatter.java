/* Stand-in for the de.dfki.inquisition utility library (not served by any registry): java.util.logging formatter. */
package de.dfki.inquisition.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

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
			StringWriter stringWriter = new StringWriter();
			record.getThrown().printStackTrace(new PrintWriter(stringWriter, true));
			strbRecord.append(stringWriter);
		}

		return strbRecord.toString();
	}
}
