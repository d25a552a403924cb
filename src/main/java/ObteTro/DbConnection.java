package ObteTro;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The database connection statements run on: a JDBC connection.
 */
public class DbConnection {

    private final Connection jdbc;

    public DbConnection(Connection jdbc) {
        this.jdbc = jdbc;
    }

    /** Prepares SQL text as it stands. */
    public PreparedStatement prepare(String sql) throws SQLException {
        // Parameters, if any, are bound by the caller on the returned statement.
        return jdbc.prepareStatement(sql);
    }
}
