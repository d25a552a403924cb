package ObteTro;

/**
 * An error raised while an operation or a script is processed.
 */
public class ProcessingException extends QueryException {

    public ProcessingException(String message) {
        super(message);
    }

    /**
     * The code and cause are handed to QueryException unchanged.
     */
    public ProcessingException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
