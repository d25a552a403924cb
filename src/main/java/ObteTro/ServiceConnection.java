package ObteTro;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.StringJoiner;

/**
 * The service's JDBC connection, through which log entries are written as rows.
 */
public class ServiceConnection {

    private final Connection conn;

    public ServiceConnection(Connection conn) {
        this.conn = conn;
    }

    /**
     * Inserts the entry's names and values as one row of the table, in the schema when one is
     * given; the values are parameters.
     */
    public void insert(String table, LogEntry entry, String schema) {
        try {
            // Trimmed because JDBC reports a single space when identifiers cannot be quoted; the
            // empty result then leaves names unquoted.
            String quoteString = conn.getMetaData().getIdentifierQuoteString().trim();
            StringJoiner cols = new StringJoiner(", ", " (", ")");
            StringJoiner marks = new StringJoiner(", ", " VALUES (", ")");
            // Columns follow keySet order and parameters follow values order, so the pairing
            // relies on both views iterating alike.
            for (String name : entry.keySet()) {
                cols.add(quote(name, quoteString));
                marks.add("?");
            }
            String target = (schema == null ? "" : quote(schema, quoteString) + ".") + quote(table, quoteString);
            try (PreparedStatement st = conn.prepareStatement("INSERT INTO " + target + cols + marks)) {
                int i = 1;
                for (String value : entry.values()) {
                    st.setString(i++, value);
                }
                st.executeUpdate();
            }
        } catch (SQLException e) {
            // Any SQL failure becomes unchecked, with the table name kept in the message.
            throw new IllegalStateException("Cannot write the log entry to " + table + ": " + e.getMessage(), e);
        }
    }

    private static String quote(String name, String quoteString) {
        // A quote character inside a name is doubled: with " as the quote, a"b becomes "a""b".
        return quoteString.isEmpty() ? name : quoteString + name.replace(quoteString, quoteString + quoteString) + quoteString;
    }
}
