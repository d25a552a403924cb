package ObteTro;

/**
 * What a statement is parsed with: its SQL text and the connection it will run on.
 */
public class SqlContext {

    private final DbConnection connection;
    private final String sql;

    /**
     * Neither argument is checked; the getters return exactly what was passed, null included.
     */
    public SqlContext(DbConnection connection, String sql) {
        this.connection = connection;
        this.sql = sql;
    }

    public DbConnection getConnection() {
        return connection;
    }

    public String getSql() {
        return sql;
    }
}
