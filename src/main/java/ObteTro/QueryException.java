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
}
