package ObteTro;

import java.sql.SQLFeatureNotSupportedException;

/**
 * Errors for JDBC calls that a wrapper does not support.
 */
public final class ConnectionHelper {

    private ConnectionHelper() {
    }

    public static SQLFeatureNotSupportedException unsupported(String message) {
        // Returned, not thrown: the caller throws it.
        return new SQLFeatureNotSupportedException(message);
    }
}
