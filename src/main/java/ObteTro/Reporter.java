package ObteTro;

/**
 * Interface that contains methods for reporting different messages.
 */
public interface Reporter
{
	/**
	 * Reports an error message.
	 * @param errorCode int - The error code.
	 * @param msg String - The error message.
	 */
	public void reportError(int errorCode, String msg);
	
	/**
	 * Reports the progress.
	 * @param message String - The message.
	 * @param argument String - The argument.
	 * @param percentReached int - The percentage of task completed.
	 */
	public void reportProgress(String message, String argument, int percentReached);
	
	/**
	 * Reports an informational message.
	 * @param message String - The message.
	 * @param argument String - The argument.
	 */
    public void reportMessage(String message, String argument);
}
