package ObteTro;

/**
 * Describes an error for a message.
 */
public class ErrorDetail {

    /**
     * The exception's message, or its class name when it has none.
     */
    public static String describe(Throwable e) {
        String message = e.getMessage();
        return ConfigUtil.isEmpty(message) ? e.getClass().getSimpleName() : message;
    }
}
