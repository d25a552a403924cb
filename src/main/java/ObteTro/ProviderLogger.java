package ObteTro;

import java.util.logging.Logger;

/**
 * Provides logging and tracing for the service.
 */
public class ProviderLogger
{
	/**
	 * The name of the metadata provider.
	 */
	public static String PROVIDER_NAME = "Microsoft SharePoint Excel Data " +
		"Provider";	
	/**
	 * Global reference to the java logger reference.
	 */
	private static Logger logger = null;
	/**
	 * The service connection that log entries are written to.
	 */
	private ServiceConnection connection = null;
	/**
	 * Constructor.
	 * @param conn The connection object.
	 */
	ProviderLogger(ServiceConnection conn)
	{
		connection = conn;
	}
	/**
	 * Sets the java logger that messages also go to (none by default).
	 * @param log The java logger, or null for none.
	 */
	public static void setLogger(Logger log)
	{
		logger = log;
	}
	/**
	 * Logs the given exception and descriptive message.
	 * @param message A descriptive message.
	 * @param ex An exception object.
	 */
	public void logException(String message, Exception ex)
	{
		logThrowable("", message, ex);
	}
	/**
	 * Logs the given exception and descriptive message against the
	 * current running script.
	 * @param script The script responsible for forming the throwable exception.
	 * @param message A descriptive message.
	 * @param ex An exception object.
	 */
	public void logThrowable(String script, String message, Throwable ex)
	{
		String text = "";
		if (message != null)
			text += message + " \n";
		
		// Suppressed exceptions log nothing, not even the message.
		if (ex instanceof SuppressedException)
			return;

		if (ex instanceof ScriptError)
		{
			ScriptError scriptError = (ScriptError)ex;
			text += scriptError.getErrorType() + ": " + scriptError.getMessage() + 
				" \n"+ scriptError.getDetail();
		}
		else if (ex instanceof QueryException)
		{
			QueryException queryError = (QueryException)ex;
			text += queryError.getErrorType() + ": " + queryError.getMessage();
		}
		else
			text += ErrorFormatter.format(ex);
		
		// The summary is logged at error level. The full stack trace and the cause chain go to
		// debug level.
		writeLog(script, "error", text);
		text = TextUtil.stackTraceOf(ex);
		Throwable inner = ex;
		// The ex argument must not be null; the cause loop dereferences it.
		while (inner.getCause() != null)
		{
			inner = inner.getCause();
			text += System.getProperty("line.separator");
			text += "InnerException: " + inner.getMessage() +
				System.getProperty("line.separator");
			text += TextUtil.stackTraceOf(inner);
		}
		
		writeLog(script, "debug", "StackTrace: " + text);
	}
	/**
	 * Logs a specified message.
	 * @param type The type of message.
	 * @param message A descriptive message.
	 */
	public void logMessage(String type, String message)
	{
		writeLog("", type, message);
	}
	/**
	 * Logs the specified message against the running script.
	 * @param script The script describes the source of the message.
	 * @param type The type of message.
	 * @param message A descriptive message.
	 */
	public void writeLog(String script, String type, String message)
	{
		if (message != null && message.length() > 0)
		{
			// Script paths become "~/"-rooted with forward slashes. "a\b" becomes "~/a/b".
			script = TextUtil.normalizeScriptPath(script);
			script = script.replaceAll("\\\\", "/");

			if (script.startsWith("/"))
				script = "~" + script;

			if (!script.startsWith("~"))
				script = "~/" + script;

			if (connection != null)
			{
				// Entries go to the log table only when a table name is configured. They are
				// tagged "skipjul".
				if (!ConfigUtil.isNullOrEmpty(LogSettings.logTableName))
				{
					LogEntry log = new LogEntry();
					log.put("script", script);
					log.put("type", type);
					log.put("message", message);
					log.put("timestamp", currentTimestamp());
					log.put("skipjul", "true");

					// Insert the log entry!
					if (connection != null)
						connection.insert(LogSettings.logTableName, log, null);
				}
			}

			// Messages also go to the java logger when one is set. Unknown types log at FINER.
			if (logger != null)
			{
				if (ConfigUtil.equalsIgnoreCase(type, "info"))
					logger.info(message);
				else if (ConfigUtil.equalsIgnoreCase(type, "error"))
					logger.severe(message);
				else if (ConfigUtil.equalsIgnoreCase(type, "warning"))
					logger.warning(message);
				else if (ConfigUtil.equalsIgnoreCase(type, "debug"))
					logger.fine(message);
				else if (ConfigUtil.equalsIgnoreCase(type, "verbose"))
					logger.finer(message);
				else
					logger.finer(message);
			}
		}
	}
	/**
	 * Returns the current timestamp.
	 * @return Returns String
	 */
	public static String currentTimestamp()
	{
		DateTimeValue dt = new DateTimeValue();
		// "fff" is passed to DateTimeValue as the fractional-seconds pattern.
		return dt.format("yyyy-MM-dd'T'HH:mm:ss.fff");
	}
}
