package ObteTro;

/**
 * An error raised by a component, with its error code.
 */
public class ComponentException extends Exception {

    private final int code;

    public ComponentException(int code, String message) {
        // The code is kept apart from the message, for callers that test it.
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
