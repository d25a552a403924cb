package ObteTro;

/**
 * An error raised by a script keyword, with the script path it came from.
 */
public class ScriptException extends ProcessingException {

    private final String path;

    public ScriptException(String message) {
        super(message);
        // Raised with no script path, so getPath returns null for this error.
        this.path = null;
    }

    public ScriptException(String path, String message, Object config) {
        super(message);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
