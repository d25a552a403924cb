package ObteTro;

/**
 * Builds the errors of the Excel Services table provider: the DataErrors with an error code or
 * one argument.
 */
public final class ProviderErrors extends DataErrors {

    private ProviderErrors() {
    }

    public static DataException createWithCode(int code, String message) {
        // No cause is attached.
        return new DataException(code, message, null);
    }

    /** An error with arg in place of "{0}" in pattern. */
    public static DataException create(String pattern, String arg) {
        // The single argument is wrapped in an array for the pattern form of create.
        return create(pattern, new Object[]{arg});
    }
}
