/*
 * Checks how UpdateQuery parses UPDATE statements and the messages it throws on bad input. A
 * statement takes either a SET list of column = value pairs or a column list filled from a SELECT,
 * with optional FROM and WHERE. Further tests cover addCriteria, deep clone, the order in which
 * accept visits the parts, and cloning an UpsertCommand built around a parsed query.
 */
package ObteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class UpdateStatementTest {

    /**
     * The SqlContext gets a null connection and the SQL text, so these tests need no database.
     */
    static UpdateQuery parse(String sql) throws Exception {
        return new UpdateQuery(new SqlTokenizer(sql), new SqlContext(null, sql));
    }

    static String error(String sql) {
        return assertThrows(QueryException.class, () -> parse(sql)).getMessage();
    }

    @Test
    void parsesSetListWithFromAndWhere() throws Exception {
        UpdateStatement st = parse("UPDATE t SET a = 1, b = 'x' FROM u WHERE c = 2");
        assertEquals("[a = 1, b = 'x']", st.getColumns().toString());
        // getAssignments gives an equal list of the same assignments; equals is checked here, not
        // identity.
        assertEquals(st.getColumns(), st.getAssignments().getColumns());
        assertEquals("[u]", st.getFromTables().toString());
        assertEquals("c = 2", st.getCriteria().toString());
        assertEquals("UPDATE", st.getKind());
    }

    @Test
    void parsesColumnsFromSelect() throws Exception {
        UpdateStatement st = parse("UPDATE s.t SET (a, b) = SELECT x, y FROM u WHERE z > 0");
        assertEquals("[a, b]", st.getColumns().toString());
        // The column list (a, b) pairs with the select list x, y by position, and the WHERE stays
        // part of the select.
        assertEquals("SELECT x, y FROM u WHERE z > 0", st.getSelectSource().toString());
        // Without SET and without "=" too.
        assertEquals("SELECT x, y FROM u", parse("UPDATE t (a, b) SELECT x, y FROM u").getSelectSource().toString());
    }

    @Test
    void refusesBadUpdates() {
        // Two target columns against one selected column fail the count check, and '*' is refused
        // both as a target and as a selected column.
        assertEquals("SQL column count does not match.", error("UPDATE t SET (a, b) = SELECT x FROM u"));
        assertEquals("Column name '*' cannot be used for UPDATE-SELECT query.", error("UPDATE t SET (a) = SELECT * FROM u"));
        assertEquals("Column name '*' cannot be used for UPDATE-SELECT query.", error("UPDATE t SET (*) = SELECT x FROM u"));
        // '>=' comes as one token, so the message quotes it whole. The lines after show that WHERE
        // needs a SET before it, a second assignment needs a comma, and '=' may not be followed by
        // a parenthesized SELECT.
        assertEquals("Expected '=' but found '>='.", error("UPDATE t SET a = 1, b >= 2"));
        assertEquals("Expected column=value expression but found '1'.", error("UPDATE t SET 1 = a"));
        assertEquals("Expected table name but statement ended prematurely.", error("UPDATE"));
        assertEquals("Incorrect syntax near 'WHERE'.", error("UPDATE t WHERE a = 1"));
        assertEquals("Incorrect syntax near 'b'.", error("UPDATE t SET a = 1 b"));
        assertEquals("Expected ')' but found '='.", error("UPDATE t SET (a = 1"));
        assertEquals("Incorrect syntax near '('.", error("UPDATE t SET (a, b) = (SELECT x, y FROM u)"));
    }

    @Test
    void addCriteriaAnds() throws Exception {
        UpdateStatement st = parse("UPDATE t SET a = 1");
        Criteria d = (Criteria) SqlParser.parseExpression(new SqlTokenizer("d <> 3"), null);
        // With no criteria yet, addCriteria keeps the given object itself; a second call ANDs the
        // old and new criteria, and the OR keeps its own parentheses.
        st.addCriteria(d);
        assertSame(d, st.getCriteria());
        st.addCriteria(SqlParser.parseWhere(new SqlTokenizer("WHERE e = 4 OR f < 5"), st));
        assertEquals("(d <> 3 AND (e = 4 OR f < 5))", st.getCriteria().toString());
    }

    @Test
    void cloneCopiesDeeply() throws Exception {
        UpdateStatement st = parse("UPDATE t SET a = 1 FROM u JOIN v ON u.k = v.k WHERE c = 2");
        // The original's criteria, columns and from tables are changed after the copy is made, and
        // the copy keeps its own. Its assignments, its join and its select source are new objects.
        UpdateStatement copy = (UpdateStatement) st.clone();
        assertNotSame(st.getColumns().get(0), copy.getColumns().get(0));
        assertNotSame(st.getAssignments().getColumns(), copy.getAssignments().getColumns());
        assertNotSame(st.getFromTables().get(0), copy.getFromTables().get(0));
        st.addCriteria((Criteria) SqlParser.parseExpression(new SqlTokenizer("d = 3"), st));
        st.getColumns().clear();
        st.getFromTables().clear();
        assertEquals("[a = 1]", copy.getColumns().toString());
        assertEquals("c = 2", copy.getCriteria().toString());
        assertEquals("[u INNER JOIN v ON u.k = v.k]", copy.getFromTables().toString());
        UpdateStatement sub = parse("UPDATE t SET (a) = SELECT x FROM u");
        assertNotSame(sub.getSelectSource(), ((UpdateStatement) sub.clone()).getSelectSource());
    }

    @Test
    void acceptVisitsTableColumnsCriteriaAndFromTables() throws Exception {
        List<Object> seen = new ArrayList<>();
        UpdateStatement st = parse("UPDATE c.s.t SET a = 1, b = 2 FROM u, w WHERE c = 2");
        // The visitor sees the statement first, then the table, each assignment, the criteria and
        // the from tables. In the select form it gets null for the missing WHERE, then the select
        // and that select's own column and table.
        st.accept(seen::add);
        assertSame(st, seen.get(0));
        assertEquals("[c.s.t, a = 1, b = 2, c = 2, u, w]", seen.subList(1, seen.size()).toString());
        seen.clear();
        parse("UPDATE t SET (a) = SELECT x FROM u").accept(seen::add);
        assertEquals("[t, a, null, SELECT x FROM u, x, u]", seen.subList(1, seen.size()).toString());
    }

    @Test
    void upsertCommandClonesWithItsState() throws Exception {
        CommandConnection conn = new CommandConnection(null);
        UpdateQuery query = parse("UPDATE t SET a = 1 WHERE b = 2");
        UpsertCommand cmd = new UpsertCommand(query, conn);
        // The copy shares the connection but holds a new query with equal columns and criteria.
        UpsertCommand copy = (UpsertCommand) cmd.clone();
        assertEquals("UPSERT", copy.getCommandName());
        assertSame(conn, copy.getConnection());
        assertNotSame(query, copy.getQuery());
        assertEquals("[a = 1]", copy.getQuery().getColumns().toString());
        assertEquals("b = 2", copy.getQuery().getCriteria().toString());
    }
}
