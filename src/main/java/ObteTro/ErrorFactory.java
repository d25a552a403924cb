/*
 * Formats a pattern with its arguments through ConfigUtil.format and wraps the text in a
 * ScriptException or a ProcessingException.
 */
package ObteTro;

/**
 * Builds the errors of the script and connection layers from message patterns.
 */
public final class ErrorFactory {

    private ErrorFactory() {
    }

    public static ScriptException create(String pattern, Object[] args) {
        return new ScriptException(ConfigUtil.format(pattern, args));
    }

    public static ProcessingException withCode(int code, String pattern, Object[] args) {
        return new ProcessingException(code, ConfigUtil.format(pattern, args), null);
    }

    /**
     * The cause goes with code 0, while withCode passes its code with no cause.
     */
    public static ProcessingException fromException(Exception cause, String pattern, Object[] args) {
        return new ProcessingException(0, ConfigUtil.format(pattern, args), cause);
    }

    /**
     * The message is passed as it stands, with no formatting.
     */
    public static ProcessingException fromMessage(String message) {
        return new ProcessingException(message);
    }
}
