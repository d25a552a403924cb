package ObteTro;

/**
 * The kinds of error an {@link ErrorDetail} describes, each with the code its errors carry when
 * the wrapped exception has none.
 */
public enum ErrorKind {
    /** An error in a statement's SQL. */
    SQL(ErrorCategory.STMT.code);

    /**
     * ErrorWrapper uses this when the wrapped exception is not a DataException.
     */
    final int code;

    ErrorKind(int code) {
        this.code = code;
    }
}
