package ObteTro;

/**
 * An error that stops processing but is not logged.
 */
public class SuppressedException extends ProcessingException {

    public SuppressedException(String message) {
        // The message is the only detail kept; there is no cause.
        super(message);
    }
}
