/*
 * Receives warnings, errors, info and debug text, percentage progress, and begin and end signals.
 */
package ObteTro;

public interface MessageSink
{
	public void warn(String msg);
	public void error(String msg);
	public void reportStatus(int pct, String message);
	public void info(String msg);
	public void debug(String msg);
	public void begin();
	public void end();
}
