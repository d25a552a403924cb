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
        return create(ErrorCategory.STMT, Messages.format(pattern, args));
    }
}
