package ObteTro;

/**
 * Describes an error for a message: its kind and its text.
 */
public class ErrorDetail {

    private final ErrorKind kind;
    private final String message;

    public ErrorDetail(ErrorKind kind, String message) {
        this.kind = kind;
        this.message = message;
    }

    public ErrorKind getKind() {
        return kind;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The exception's message, or its class name when it has none.
     */
    public static String describe(Throwable e) {
        String message = e.getMessage();
        // Where ConfigUtil.isEmpty finds no message, the simple class name, such as
        // NullPointerException, stands in.
        return ConfigUtil.isEmpty(message) ? e.getClass().getSimpleName() : message;
    }
}
