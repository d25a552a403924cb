/*
 * Checks StatementList, which steps through its statements with moveNext, runs the current one
 * with execute and returns its Cursor, reports the OR of all statements' flags, and closes every
 * statement on close. Each test gets its own database.
 */
package ObteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;
import org.junit.jupiter.api.Test;

class StatementListTest {

    /**
     * An unnamed H2 in-memory URL gives a database private to this connection, so each test starts
     * from the same two rows, (1, 'old') and (2, 'two').
     */
    static DbConnection database() throws Exception {
        Connection jdbc = DriverManager.getConnection("jdbc:h2:mem:");
        jdbc.createStatement().execute("CREATE TABLE t (id INT, v VARCHAR(10)); INSERT INTO t VALUES (1, 'old'), (2, 'two')");
        return new DbConnection(jdbc);
    }

    @Test
    void movesExecutesEachAndOrsFlags() throws Exception {
        DbConnection db = database();
        String update = "UPDATE t SET v = ? WHERE id = 1", select = "SELECT v FROM t WHERE id = ?";
        UpdateStatement up = new UpdateStatement(new SqlTokenizer(update), new SqlContext(db, update));
        up.getParameters().add("new");
        SelectQuery sel = SqlParser.parseSelect(new SqlTokenizer(select), new SqlContext(db, select));
        sel.getParameters().add(1);
        StatementList list = new StatementList(db, new SqlStatement[]{up, sel});
        assertEquals(SqlStatement.CHANGES_DATA | SqlStatement.RETURNS_ROWS, list.getFlags());

        assertTrue(list.moveNext());
        assertEquals("UPDATE", list.getKind());
        Cursor cursor = list.execute(new QueryContext(Map.of(), new PropertySet(), row -> { }));
        // Only the row with id 1 matches, so the count is 1, and an update's cursor has no rows.
        assertEquals(1, cursor.getUpdateCount());
        assertFalse(cursor.next());

        assertTrue(list.moveNext());
        assertEquals("SELECT", list.getKind());
        cursor = list.execute(new QueryContext(Map.of(), new PropertySet(), row -> { }));
        assertTrue(cursor.next());
        // The select reads 'new', written by the update just before, so the statements run in
        // array order on the one connection; getValue counts columns from 1.
        assertEquals("new", cursor.getValue(1));
        assertFalse(cursor.next());

        assertFalse(list.moveNext());
        assertNull(list.current());
        assertEquals("No statement to execute.", assertThrows(QueryException.class, () -> list.execute(null)).getMessage());
        list.close();
    }

    @Test
    void closesAllEvenWhenOneCloseFails() throws Exception {
        DbConnection db = database();
        String select = "SELECT id FROM t";
        SelectQuery sel = SqlParser.parseSelect(new SqlTokenizer(select), new SqlContext(db, select));
        SqlStatement failing = new SqlStatement() {
            @Override
            public void close() throws Exception {
                throw new IllegalStateException("close failed");
            }
        };
        // The failing statement sits on both sides of sel, and the two moveNext calls land on sel,
        // the second entry.
        StatementList list = new StatementList(db, new SqlStatement[]{failing, sel, failing});
        list.moveNext();
        list.moveNext();
        Cursor rows = list.execute(null);
        assertTrue(rows.next());
        assertEquals("close failed", assertThrows(IllegalStateException.class, list::close).getMessage());
        // The first failing close did not stop sel from being closed, and that ends its cursor;
        // afterwards the list has no current statement and no flags.
        assertThrows(SQLException.class, rows::next);
        assertNull(list.current());
        assertEquals(0, list.getFlags());
    }
}
