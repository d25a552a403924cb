package ObteTro;

/**
 * Formats an exception for an error message: its message, or its type when it has none.
 */
public class ErrorFormat {

    public static String format(Throwable e) {
        // Unlike ErrorDetail.describe, this falls back to the full class name, e.g.
        // java.io.IOException.
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }
}
