/*
 * Tests SqlParser.parseSelect over a SqlTokenizer. It checks the parts of the resulting
 * SelectQuery and its toString, which rebuilds a normalised SQL text, plus the QueryException
 * messages for malformed input. It also fills a QueryParts holder from parsed parts.
 */
package ObteTro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SqlParserTest {

    static SelectQuery select(String sql) throws Exception {
        // Each call builds a new tokenizer over the text and passes null with the same text to
        // SqlContext.
        return SqlParser.parseSelect(new SqlTokenizer(sql), new SqlContext(null, sql));
    }

    static String error(String sql) {
        return assertThrows(QueryException.class, () -> select(sql)).getMessage();
    }

    @Test
    void parsesSelectWithFunctionAliasLimitAndOffset() throws Exception {
        SelectQuery q = select("select a, COUNT(*) AS n FROM Sheet1 LIMIT 10 OFFSET 5");
        assertEquals(10, q.getLimit());
        assertEquals(5, q.getOffset());
        SqlColumn count = q.getColumns().get(1);
        assertTrue(count instanceof FunctionColumn);
        assertEquals("COUNT", count.getName());
        assertEquals("n", count.getAlias());
        // Keywords are printed in upper case, while names and aliases keep the case they were
        // written in.
        assertEquals("SELECT a, COUNT(*) AS n FROM Sheet1 LIMIT 10 OFFSET 5", q.toString());
        assertEquals(-1, select("SELECT * FROM Sheet1!A1:C20").getLimit());
        // A sheet range with "!" and ":" parses as a single table name, and with no LIMIT the
        // limit is -1.
        assertEquals("SELECT * FROM Sheet1!A1:C20", select("SELECT * FROM Sheet1!A1:C20").toString());
    }

    @Test
    void parsesJoinsAliasesConditionsAndOrder() throws Exception {
        // The rebuilt text adds AS to implicit aliases, prints LEFT OUTER JOIN as LEFT JOIN and
        // drops the quotes around "q". It spaces the operators, wraps the AND/OR condition in
        // parentheses, keeps the doubled quote in 'it''s' and drops the default ASC.
        assertEquals("SELECT x.a, y.b AS b2, q.* FROM c.s.t1 AS x LEFT JOIN t2 AS y ON x.id = y.id"
                        + " CROSS JOIN t3, t4 AS z WHERE (x.a >= -1 AND (y.b = 'it''s' OR y.c != ?)) ORDER BY x.a DESC, b2",
                select("SELECT x.a, y.b b2, \"q\".* FROM c.s.t1 AS x left outer join t2 y ON x.id = y.id cross join t3,"
                        + " t4 z WHERE x.a>=-1 AND (y.b = 'it''s' OR y.c!=?) ORDER BY x.a DESC, b2 ASC").toString());
    }

    @Test
    void refusesBadSelects() {
        assertEquals("Incorrect syntax near 'FROM'.", error("SELECT FROM t"));
        assertEquals("Expected table name but found ''.", error("SELECT a FROM"));
        assertEquals("Expected a number but found 'x'.", error("SELECT a FROM t LIMIT x"));
        assertEquals("Expected condition but found '1'.", error("SELECT a FROM t WHERE 1"));
        assertEquals("Expected column but found 'a = 1'.", error("SELECT a = 1 FROM t"));
        assertEquals("Missing closing quote '.", error("SELECT a FROM t WHERE b = 'x"));
        assertEquals("Incorrect syntax near ';'.", error("SELECT a; "));
        assertEquals("Unexpected end of statement.", error("SELECT a FROM t WHERE b ="));
        assertEquals("Expected 'JOIN' but found 'u'.", error("SELECT a FROM t LEFT u"));
        // Even a bare SELECT fails, and its code is the one for the SYNTAX category.
        assertEquals(ErrorCategory.SYNTAX.code, assertThrows(QueryException.class, () -> select("SELECT")).getCode());
    }

    @Test
    void queryPartsHoldParsedParts() throws Exception {
        SelectQuery q = select("SELECT a FROM s WHERE a = 1");
        QueryParts parts = new QueryParts();
        // The source is the first table of the FROM clause, and a TableRef holding only a name
        // prints just that name.
        parts.setSource(q.from.getTables().get(0));
        parts.setTarget(new TableRef(null, null, "target", null));
        parts.addCondition(q.getCriteria());
        parts.getColumns().addAll(q.getColumns());
        assertEquals("s", parts.source.toString());
        assertEquals("target", parts.target.toString());
        // getColumns returns the holder's own list, so addAll on it shows up in later reads.
        assertEquals("[a]", parts.getColumns().toString());
    }
}
