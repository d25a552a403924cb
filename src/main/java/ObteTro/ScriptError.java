package ObteTro;

/**
 * An error a script raises, with its own error type and a detail text.
 */
public class ScriptError extends ScriptException {

    private final String type;
    private final String detail;

    /**
     * The message goes to the exception itself; type and detail are kept apart for getErrorType
     * and getDetail.
     */
    public ScriptError(String type, String message, String detail) {
        super(message);
        this.type = type;
        this.detail = detail;
    }

    @Override
    public String getErrorType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }
}
