package ObteTro;

/**
 * Wraps an exception as the query error an {@link ErrorDetail} describes, keeping the exception
 * as its cause.
 */
public final class ErrorWrapper {

    private ErrorWrapper() {
    }

    /** A query error with the detail's message and the code of e, or of the detail's kind. */
    public static DataException wrap(Exception e, ErrorDetail detail) {
        // A DataException keeps its own code; any other exception takes the detail kind's code,
        // e.g. 2 for SQL.
        int code = e instanceof DataException ? ((DataException) e).getCode() : detail.getKind().code;
        return new QueryException(code, detail.getMessage(), e);
    }
}
