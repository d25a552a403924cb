/*
 * Tests SelectTableValidator, a visitor that checks a parsed SELECT's tables and qualified column
 * references against a list of table references. validate parses with Query and lets
 * TableCollector fill the list from the FROM clause, joins included. It then runs the validator
 * over the same statement, so the validator knows only the tables the collector gathered.
 * Rejections arrive as QueryException messages. The first test also covers Query's accessors and
 * clone.
 */
package ObteTro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SelectTableValidatorTest {

    /** Parses the SELECT and checks it over the tables of its FROM clause, joins too. */
    static SelectStatement validate(String sql) throws Exception {
        SelectStatement select = new Query(sql).getSelect();
        NodeList<TableReference> tables = new NodeList<>();
        select.accept(new TableCollector(tables, new SubqueryTableScope()));
        select.accept(new SelectTableValidator(tables));
        return select;
    }

    static String error(String sql) {
        return assertThrows(QueryException.class, () -> validate(sql)).getMessage();
    }

    @Test
    void queryGivesItsPartsAndValidatorAcceptsNamesAndAliases() throws Exception {
        Query query = new Query("SELECT a, COUNT(*) AS n FROM Sheet1 LIMIT 10 OFFSET 5");
        Query copy = (Query) query.clone();
        // clone gives the copy its own SelectStatement object, yet the copy reports the same
        // limit, offset, table and columns.
        assertNotSame(query.getSelect(), copy.getSelect());
        assertEquals(10, copy.getSelect().getLimit());
        assertEquals(5, copy.getSelect().getOffset());
        assertEquals("Sheet1", copy.getSelect().getFrom());
        assertEquals("Sheet1", copy.getSource().getTable().getName());
        Column count = copy.getSelect().getColumns().get(1);
        assertTrue(count instanceof FunctionColumn);
        assertEquals("COUNT", count.getName());
        assertEquals("n", count.getAlias());
        Query bare = new Query("SELECT 1 + 2 AS three");
        // With no LIMIT the limit is -1, and with no FROM there is no source.
        assertEquals(-1, bare.getSelect().getLimit());
        assertNull(bare.getSource());

        // Accepted here: alias qualifiers, a table name with no alias, a schema-qualified table
        // named in full, and a comma-separated table after a JOIN.
        validate("SELECT a.x, t2.y, s.t3.z, COUNT(*) AS n FROM t1 AS a JOIN t2 ON a.id = t2.id, s.t3 WHERE a.x = 1");
        // An alias matches its qualifier regardless of case.
        validate("SELECT A.x FROM t1 AS a");
    }

    @Test
    void refusesUnknownQualifiersTableNamesForAliasesAndNamesBeforeAliases() throws Exception {
        // Qualifiers are checked in the WHERE clause as well as in the column list.
        assertEquals("No table found with the alias 'b'.", error("SELECT b.x FROM t1 AS a"));
        assertEquals("No table found with the alias 'b'.", error("SELECT a.x FROM t1 AS a WHERE b.x = 1"));
        assertEquals("The t1.x qualifier is invalid because an alias is specified for the t1 table.",
                error("SELECT t1.x FROM t1 AS a"));
        assertEquals("The s.a.x qualifier is invalid because it has extra identifiers before the table alias identifier.",
                error("SELECT s.a.x FROM t1 AS a"));
        SelectStatement select = new Query("SELECT x FROM t").getSelect();
        // Given an empty list, the validator rejects the FROM table itself, so the tables are
        // checked as well as the qualifiers.
        assertEquals("The t table is not among the tables of the statement.", assertThrows(QueryException.class,
                () -> select.accept(new SelectTableValidator(new NodeList<>()))).getMessage());
    }

    @Test
    void checksJoinConditionsAgainstTheTablesToTheirLeft() throws Exception {
        // A join condition may refer to the table being joined and to any table on its left,
        // whether by name or by alias.
        validate("SELECT * FROM t1 JOIN t2 ON t1.id = t2.id LEFT JOIN t3 AS c ON t1.id = c.id AND t2.k = c.k");
        QueryException e = assertThrows(QueryException.class,
                () -> validate("SELECT * FROM t1 JOIN t2 ON t1.id = t3.id JOIN t3 ON t2.id = t3.id"));
        assertEquals("No table found with the alias 't3'.", e.getMessage());
        assertEquals("No table found with the alias 't3'.", e.getCause().getMessage());
        assertEquals("No table found with the alias 'x'.",
                error("SELECT * FROM t1 JOIN t2 ON UPPER(x.a) = t2.a"));
    }

    @Test
    void checksSubqueriesAgainstTheOuterTables() throws Exception {
        // A subquery sees its own tables and the outer ones, in the column list and in WHERE, and
        // a joined subquery does too.
        validate("SELECT (SELECT MAX(u.v) FROM u WHERE u.k = a.k) AS m FROM t AS a"
                + " WHERE a.x = (SELECT MIN(w.y) FROM w JOIN u ON w.id = u.id WHERE u.y > a.y)");
        assertEquals("No table found with the alias 'z'.", error("SELECT (SELECT MAX(z.v) FROM u) AS m FROM t AS a"));
        assertEquals("The t.k qualifier is invalid because an alias is specified for the t table.",
                error("SELECT a.x FROM t AS a WHERE a.x = (SELECT MAX(u.v) FROM u WHERE u.k = t.k)"));
        // An inner FROM's table is not visible to the outer column list.
        assertEquals("No table found with the alias 'u'.", error("SELECT u.v, (SELECT u.v FROM u) FROM t"));
    }

    @Test
    void checksFunctionAndOperatorArguments() throws Exception {
        // toString puts parentheses around every binary operation, which shows the grouping: *
        // binds tighter than +, while unary minus and function calls get none.
        assertEquals("SELECT ((a.x + a.y) * 2) AS s, -a.z, (a.s || UPPER(a.t)) FROM t AS a",
                validate("SELECT (a.x + a.y) * 2 AS s, -a.z, a.s || UPPER(a.t) FROM t AS a").toString());
        assertEquals("No table found with the alias 'b'.", error("SELECT UPPER(b.x) FROM t AS a"));
        // b.z sits as the right operand of * inside +, and it is still reached and rejected.
        assertEquals("No table found with the alias 'b'.", error("SELECT a.x + a.y * b.z FROM t AS a"));
        assertEquals("No table found with the alias 'b'.", error("SELECT -b.z FROM t AS a"));
        assertEquals("No table found with the alias 'b'.", error("SELECT a.x FROM t AS a WHERE LOWER(a.y) || b.y = 'q'"));
    }
}
