package ObteTro;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * What a statement gave when it ran: rows to read, or the count of rows it changed.
 */
public class Cursor {

    final ResultSet rows;
    final int updateCount;

    /**
     * @param rows        the rows, or null when the statement gave a count
     * @param updateCount the count of changed rows, or -1 when it gave rows
     */
    public Cursor(ResultSet rows, int updateCount) {
        this.rows = rows;
        this.updateCount = updateCount;
    }

    /** Moves to the next row; false when there is none (or no rows at all). */
    public boolean next() throws SQLException {
        // A cursor made from a count has no rows, so next gives false instead of failing.
        return rows != null && rows.next();
    }

    /** The value of a column (from 1) of the current row. */
    public Object getValue(int column) throws SQLException {
        // The column counts from 1 as in JDBC. It is only valid after next returned true.
        return rows.getObject(column);
    }

    public int getUpdateCount() {
        return updateCount;
    }
}
