package ObteTro;

/**
 * Builds the errors of SQL parsing and statement execution.
 */
public class SqlErrors {

    protected SqlErrors() {
    }

    /** An error of the category, its code taken from the category. */
    public static QueryException create(ErrorCategory category, String message) {
        // No cause is attached; the code is taken from the category's code field.
        return new QueryException(category.code, message, null);
    }
}
