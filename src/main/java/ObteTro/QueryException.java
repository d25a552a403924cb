package ObteTro;

/**
 * An error raised while a query is parsed, checked or run.
 */
public class QueryException extends DataException {

    public QueryException(String message) {
        super(message);
    }

    public QueryException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }

    /**
     * The kind of error, as logged before its message: the error class's simple name.
     */
    public String getErrorType() {
        // Subclasses report their own name, e.g. "ProcessingException", not "QueryException".
        return getClass().getSimpleName();
    }
}
