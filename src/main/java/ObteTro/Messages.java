package ObteTro;

/**
 * The texts of the SQL layer's messages, and the errors built from them.
 */
public final class Messages {

    private Messages() {
    }

    /** The text of a message; the texts are kept in the code as they are shown. */
    public static String get(String text) {
        // Returns the text unchanged.
        return text;
    }

    /**
     * Puts each argument in place of its {n} mark. Unlike MessageFormat, quotes are kept as
     * written, so "near '{0}'" shows the argument between the quotes.
     */
    public static String format(String pattern, Object[] args) {
        return ConfigUtil.format(get(pattern), args);
    }

    /** A statement error with the given message. */
    public static QueryException error(String text) {
        // The text is not formatted here, so any {n} marks in it stay as written.
        return SqlErrors.create(ErrorCategory.STMT, get(text));
    }
}
