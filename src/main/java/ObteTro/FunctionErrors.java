package ObteTro;

/**
 * Builds the errors of spreadsheet functions, prefixed with the function name.
 */
public final class FunctionErrors {

    private FunctionErrors() {
    }

    public static QueryException create(String function, String pattern, Object[] args) {
        // E.g. "SUM: " followed by the formatted pattern.
        return new QueryException(function + ": " + ConfigUtil.format(pattern, args));
    }
}
