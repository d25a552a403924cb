package ObteTro;

/**
 * Base of the provider's checked errors, with an optional numeric error code.
 */
public class DataException extends Exception {

    private final int code;

    public DataException(String message) {
        // Code 0 and no cause.
        this(0, message, null);
    }

    public DataException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
