package ObteTro;

/**
 * An error raised while bytes are read from a stream.
 */
public class StreamDataException extends Exception {

    public StreamDataException(String message) {
        // The message is the only detail kept; there is no cause.
        super(message);
    }
}
