package ObteTro;

/**
 * The kinds of SQL error, each with the code its errors carry.
 */
public enum ErrorCategory {
    /** The SQL text does not follow the grammar. */
    SYNTAX(1),
    /** The statement cannot be run as given. */
    STMT(2);

    /**
     * ErrorKind takes this code over, e.g. SQL carries STMT's 2.
     */
    final int code;

    ErrorCategory(int code) {
        this.code = code;
    }
}
