package ObteTro;

/**
 * Builds the errors of checking a query from message patterns; the {@link SqlErrors} of
 * statements.
 */
public class QueryErrors extends SqlErrors {

    private QueryErrors() {
    }

    /** A statement error whose message puts each argument in place of its {n} mark. */
    public static QueryException create(String pattern, Object... args) {
        // The pattern is formatted first, so create receives the finished message.
        return create(ErrorCategory.STMT, Messages.format(pattern, args));
    }

    /** A statement error with the message as it is. */
    public static QueryException fromMessage(String message) {
        return create(ErrorCategory.STMT, message);
    }

    /**
     * The exception itself when it is a QueryException, else a statement error with its
     * description and it as the cause.
     */
    public static QueryException fromException(Exception e) {
        // An existing QueryException is returned as it is, keeping its own code and message.
        return e instanceof QueryException ? (QueryException) e
                : new QueryException(ErrorCategory.STMT.code, ErrorDetail.describe(e), e);
    }
}
