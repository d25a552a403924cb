package ObteTro;

/**
 * Formats an error that is not one of the provider's own for the log: its class name and message.
 */
public final class ErrorFormatter {

    private ErrorFormatter() {
    }

    public static String format(Throwable ex) {
        // The class name, followed by ": " and the message when there is one.
        return ex.toString();
    }
}
