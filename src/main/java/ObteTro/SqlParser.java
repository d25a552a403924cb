/*
 * Recursive-descent parsing over a SqlTokenizer: each reader looks at tokenizer.current(), calls
 * advance() past what it consumes and leaves the tokenizer on the first token it did not use, so
 * readers chain freely. Precedence comes from the call chain: parseExpression handles OR, parseAnd
 * handles AND, parseComparison allows one comparison, parseTerms handles the two arithmetic levels
 * and parseOperand reads single operands, where a parenthesis starts again at parseExpression.
 * parseSelect builds a SelectQuery through readSelect (columns, then parseFrom, then parseWhere)
 * and parseTrailer, which also demands the end of the text. A subquery takes readSelect and
 * readTrailer without that end check. Every error is built by tokenizer.syntaxError with a text
 * from Messages.
 */
package ObteTro;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads the parts of SQL statements from a {@link SqlTokenizer}: table references, expressions
 * and conditions, column lists, FROM (with joins), WHERE, the trailer and whole SELECTs.
 */
public final class SqlParser {

    /** Words that end a name, alias or operand rather than being one (unless quoted). */
    private static final Set<String> RESERVED = Set.of("SELECT", "FROM", "WHERE", "SET", "JOIN", "INNER",
            "LEFT", "RIGHT", "FULL", "CROSS", "ON", "AND", "OR", "ORDER", "GROUP", "HAVING", "LIMIT",
            "OFFSET", "AS", "UNION");
    /** The operators of operator columns, by precedence, lowest first. */
    private static final List<List<Token>> OPERATOR_LEVELS = List.of(List.of(Token.PLUS, Token.MINUS, Token.CONCAT),
            List.of(Token.MULTIPLY, Token.DIVIDE, Token.MODULO));
    /**
     * Words that may stand before JOIN; they are compared upper-cased, so "left join" counts, but
     * a quoted word never does.
     */
    private static final Set<String> JOIN_TYPES = Set.of("INNER", "LEFT", "RIGHT", "FULL", "CROSS");

    /**
     * No instances: every member is static and keeps no state between calls; all progress lives in
     * the tokenizer.
     */
    private SqlParser() {
    }

    /**
     * Reads [[catalog.]schema.]name with an optional [AS] alias. Where no name stands, the
     * reference has a null name, for the caller to refuse.
     */
    public static TableRef parseTableRef(SqlTokenizer tokenizer, SqlContext options) throws QueryException {
        // Nothing is consumed here, so the caller can still report the token it found, as
        // requireTable does.
        if (!isName(tokenizer.current())) {
            return new TableRef(null, null, null, null);
        }
        List<String> parts = readName(tokenizer);
        // A name such as a.b.c.d has four parts and is refused, with the joined text in the
        // message.
        if (parts.size() > 3) {
            throw tokenizer.syntaxError(Messages.format("Incorrect syntax near '{0}'.", new Object[]{String.join(".", parts)}));
        }
        int n = parts.size();
        // Parts are assigned from the right: "db.dbo.t" gives catalog db, schema dbo and name t;
        // "dbo.t" gives a null catalog; "t" gives only a name. The alias is read after the name,
        // as in "t AS x" or "t x".
        return new TableRef(n > 2 ? parts.get(0) : null, n > 1 ? parts.get(n - 2) : null, parts.get(n - 1), readAlias(tokenizer));
    }

    /** Reads a condition or operand: comparisons joined by AND and OR, in their precedence. */
    public static SqlExpression parseExpression(SqlTokenizer tokenizer, SqlStatement statement) throws QueryException {
        // Each side of an OR is a whole AND chain, which makes OR bind looser than AND. Both sides
        // must be conditions, so "a OR 1" fails in criteria. The loop nests to the left: a OR b OR
        // c becomes (a OR b) OR c.
        SqlExpression left = parseAnd(tokenizer);
        while (tokenizer.current().matchesIdentifier("OR")) {
            tokenizer.advance();
            left = new CompoundCriteria(criteria(tokenizer, left), LogicalOperator.Or, criteria(tokenizer, parseAnd(tokenizer)));
        }
        return left;
    }

    /** The SET assignments the statement has read, as a column set. */
    public static ColumnSet parseColumnSet(SqlTokenizer tokenizer, SqlStatement statement) {
        // No tokens are read; the set wraps whatever the statement's getColumns gives, so it must
        // be called after those columns are in place.
        return new ColumnSet(statement.getColumns());
    }

    /** Reads column names separated by commas; "*" is read as a column named "*". */
    public static SqlList<SqlColumn> parseColumnList(SqlTokenizer tokenizer, SqlStatement statement) throws QueryException {
        SqlList<SqlColumn> list = new SqlList<>();
        do {
            // The separator is consumed at the top of each pass, so a comma before the first
            // column is skipped as well.
            if (tokenizer.current().matchesText(",")) {
                tokenizer.advance();
            }
            SqlExpression column = parseOperand(tokenizer);
            // The list is read with parseOperand, so "a + b" stops at "+" and the loop ends there,
            // leaving "+" for the caller. A literal, function call or parenthesized condition is
            // refused.
            if (!(column instanceof ColumnRef)) {
                throw tokenizer.syntaxError(Messages.format("Expected column name but found '{0}'.", new Object[]{column}));
            }
            list.add((ColumnRef) column);
        } while (tokenizer.current().matchesText(","));
        return list;
    }

    /** Reads the tables after FROM, each with its joins, into the clause. */
    public static void parseFrom(SqlContext context, FromClause from, SqlTokenizer tokenizer) throws QueryException {
        do {
            if (tokenizer.current().matchesText(",")) {
                tokenizer.advance();
            }
            // Each comma-separated table starts its own join chain; last tracks that chain's tail.
            TableRef last = requireTable(tokenizer, context);
            from.getTables().add(last);
            String type;
            // Joins hang off the previous table: "a JOIN b ON x JOIN c" sets a.join to b and
            // b.join to c, and only a enters the table list; SelectStatement.accept follows the
            // chain.
            while ((type = readJoinType(tokenizer)) != null) {
                TableRef joined = requireTable(tokenizer, context);
                Criteria on = null;
                // ON is optional, so a join such as CROSS JOIN keeps a null condition.
                if (tokenizer.current().matchesIdentifier("ON")) {
                    tokenizer.advance();
                    on = criteria(tokenizer, parseExpression(tokenizer, null));
                }
                last.join = new Join(type, joined, on);
                last = joined;
            }
        } while (tokenizer.current().matchesText(","));
    }

    /** Reads WHERE and its condition; null when no WHERE comes next. */
    public static Criteria parseWhere(SqlTokenizer tokenizer, SqlStatement statement) throws QueryException {
        // Any other token stays in place for the trailer to read.
        if (!tokenizer.current().matchesIdentifier("WHERE")) {
            return null;
        }
        tokenizer.advance();
        return criteria(tokenizer, parseExpression(tokenizer, statement));
    }

    /** Reads ORDER BY, LIMIT and OFFSET into the statement, then requires the end of the text. */
    public static void parseTrailer(SqlStatement statement, SqlTokenizer tokenizer) throws QueryException {
        readTrailer(statement, tokenizer);
        // Leftover text is refused: in "SELECT a FROM t x y", x becomes the alias and no reader
        // takes y, so the error names 'y'.
        if (!tokenizer.current().isEmpty()) {
            throw tokenizer.syntaxError(Messages.format("Incorrect syntax near '{0}'.", new Object[]{tokenizer.current().text}));
        }
    }

    private static void readTrailer(SqlStatement statement, SqlTokenizer tokenizer) throws QueryException {
        if (tokenizer.current().matchesIdentifier("ORDER")) {
            tokenizer.advance();
            // ORDER has to be followed by BY, checked through the tokenizer's expect.
            tokenizer.expect("BY");
            statement.orderBy = new SqlList<>();
            do {
                if (tokenizer.current().matchesText(",")) {
                    tokenizer.advance();
                }
                SqlExpression key = parseExpression(tokenizer, statement);
                // The default is ascending: only DESC sets the flag, and ASC is consumed with no
                // other effect. Each key is a full expression, so "a + b DESC" is one key.
                boolean descending = tokenizer.current().matchesIdentifier("DESC");
                if (descending || tokenizer.current().matchesIdentifier("ASC")) {
                    tokenizer.advance();
                }
                statement.orderBy.add(new OrderItem(key, descending));
            } while (tokenizer.current().matchesText(","));
        }
        // LIMIT is looked for before OFFSET only; "OFFSET 5 LIMIT 10" leaves LIMIT unread, and
        // parseTrailer then refuses it.
        if (tokenizer.current().matchesIdentifier("LIMIT")) {
            tokenizer.advance();
            statement.limit = readCount(tokenizer);
        }
        if (tokenizer.current().matchesIdentifier("OFFSET")) {
            tokenizer.advance();
            statement.offset = readCount(tokenizer);
        }
    }

    public static boolean startsSelect(SqlTokenizer tokenizer) {
        return tokenizer.current().matchesIdentifier("SELECT");
    }

    /** Reads SELECT columns [FROM tables] [WHERE condition] and the trailer. */
    public static SelectQuery parseSelect(SqlTokenizer tokenizer, SqlContext context) throws QueryException {
        SelectQuery select = readSelect(tokenizer, context);
        parseTrailer(select, tokenizer);
        return select;
    }

    /** Reads SELECT columns [FROM tables] [WHERE condition], without the trailer. */
    private static SelectQuery readSelect(SqlTokenizer tokenizer, SqlContext context) throws QueryException {
        SelectQuery select = new SelectQuery(context);
        tokenizer.expect("SELECT");
        // A fresh list replaces any columns the statement had; each item gets its alias right
        // after it is read.
        select.columns = new SqlList<>();
        do {
            if (tokenizer.current().matchesText(",")) {
                tokenizer.advance();
            }
            SqlExpression item = parseExpression(tokenizer, select);
            // The item is first parsed with full precedence and only then checked, so the message
            // shows the whole parsed expression.
            if (!(item instanceof SqlColumn)) {
                throw tokenizer.syntaxError(Messages.format("Expected column but found '{0}'.", new Object[]{item}));
            }
            ((SqlColumn) item).setAlias(readAlias(tokenizer));
            select.columns.add((SqlColumn) item);
        } while (tokenizer.current().matchesText(","));
        // FROM is optional; without it the clause's table list stays empty and getFrom gives null.
        if (tokenizer.current().matchesIdentifier("FROM")) {
            tokenizer.advance();
            parseFrom(context, select.from, tokenizer);
        }
        // WHERE is looked for only after FROM and its joins are done.
        select.criteria = parseWhere(tokenizer, select);
        return select;
    }

    private static SqlExpression parseAnd(SqlTokenizer tokenizer) throws QueryException {
        SqlExpression left = parseComparison(tokenizer);
        while (tokenizer.current().matchesIdentifier("AND")) {
            tokenizer.advance();
            // Same shape as the OR loop one level down: a AND b AND c nests as (a AND b) AND c,
            // and each side must be a condition.
            left = new CompoundCriteria(criteria(tokenizer, left), LogicalOperator.And, criteria(tokenizer, parseComparison(tokenizer)));
        }
        return left;
    }

    private static SqlExpression parseComparison(SqlTokenizer tokenizer) throws QueryException {
        SqlExpression left = parseTerms(tokenizer, 0);
        Token op = tokenizer.current();
        // A null type means the next token is no comparison, and the operand comes back unchanged.
        // Only one comparison is read, so in "a = b = c" the second "=" is left for the caller.
        ComparisonType type = ComparisonType.of(op);
        if (type == null) {
            return left;
        }
        tokenizer.advance();
        // The operator text is kept as written alongside its type.
        return new BinaryExpression(left, type, op.text, parseTerms(tokenizer, 0));
    }

    /**
     * Reads operands joined by operators of the level and those above it: + - || (level 0), then
     * * / % (level 1); each application is an operator column.
     */
    private static SqlExpression parseTerms(SqlTokenizer tokenizer, int level) throws QueryException {
        // Past the last level only single operands remain.
        if (level == OPERATOR_LEVELS.size()) {
            return parseOperand(tokenizer);
        }
        // Tracing "a + b * c": level 0 asks level 1, which reads a, sees "+" is not among its
        // operators and returns a; level 0 then takes "+" and asks level 1 for b * c, giving a +
        // (b * c). Repeats nest leftward: a - b - c is (a - b) - c.
        SqlExpression left = parseTerms(tokenizer, level + 1);
        while (OPERATOR_LEVELS.get(level).contains(tokenizer.current())) {
            String op = tokenizer.current().text;
            tokenizer.advance();
            left = new OperatorColumn(new OperatorExpression(left, op, parseTerms(tokenizer, level + 1)));
        }
        return left;
    }

    /**
     * A parenthesized condition or subquery, literal, parameter, column (or "*"), function call
     * or negated operand.
     */
    private static SqlExpression parseOperand(SqlTokenizer tokenizer) throws QueryException {
        Token token = tokenizer.current();
        // An opening parenthesis starts either a subquery or a grouped expression, told apart by
        // SELECT after it.
        if (token.equals(Token.OPEN_PAREN)) {
            tokenizer.advance();
            if (startsSelect(tokenizer)) {
                // The subquery gets a null context and may carry its own ORDER BY, LIMIT and
                // OFFSET; no end-of-text check runs, since the closing parenthesis must follow.
                SelectQuery query = readSelect(tokenizer, null);
                readTrailer(query, tokenizer);
                tokenizer.expect(Token.CLOSE_PAREN.text);
                return new SubqueryColumn(new SubqueryExpression(query));
            }
            // No node wraps the group, so "(a)" parses the same as "a"; the parentheses only
            // change precedence.
            SqlExpression inner = parseExpression(tokenizer, null);
            tokenizer.expect(Token.CLOSE_PAREN.text);
            return inner;
        }
        if (token.type == TokenType.String || token.type == TokenType.Number || token.type == TokenType.Null
                || token.isParameter()) {
            tokenizer.advance();
            return new Literal(token);
        }
        // "-5" folds into one number literal with the text "-5". Any other operand gets an
        // operator column with a null left side; since it recurses into parseOperand, "-a * b"
        // negates only a.
        if (token.equals(Token.MINUS)) {
            tokenizer.advance();
            Token number = tokenizer.current();
            if (number.type == TokenType.Number) {
                tokenizer.advance();
                return new Literal(new Token("-" + number.text, TokenType.Number));
            }
            return new OperatorColumn(new OperatorExpression(null, Token.MINUS.text, parseOperand(tokenizer)));
        } else if (token.equals(Token.MULTIPLY)) {
            tokenizer.advance();
            return new ColumnRef(null, "*");
        } else if (isName(token)) {
            List<String> parts = readName(tokenizer);
            int n = parts.size();
            // Only an unqualified name directly before "(" is a call; in "s.f(" the name becomes a
            // column and "(" is left unread.
            if (n == 1 && tokenizer.current().equals(Token.OPEN_PAREN)) {
                tokenizer.advance();
                SqlList<SqlExpression> arguments = new SqlList<>();
                // The first argument needs no comma and each later one does; "f()" gives an empty
                // list, and the loop ends only at ")" or on an error.
                while (!tokenizer.current().equals(Token.CLOSE_PAREN)) {
                    if (!arguments.isEmpty()) {
                        tokenizer.expect(",");
                    }
                    arguments.add(parseExpression(tokenizer, null));
                }
                tokenizer.advance();
                return new FunctionColumn(parts.get(0), arguments);
            }
            // Up to four parts are taken: catalog, schema, table and column.
            if (n > 4) {
                throw tokenizer.syntaxError(Messages.format("Incorrect syntax near '{0}'.", new Object[]{String.join(".", parts)}));
            }
            // Parts are counted from the right; the table name is also passed in the alias slot.
            // "s.t.c" gives schema s, table and alias t, column c.
            TableRef qualifier = n == 1 ? null
                    : new TableRef(n > 3 ? parts.get(0) : null, n > 2 ? parts.get(n - 3) : null, parts.get(n - 2), parts.get(n - 2));
            return new ColumnRef(qualifier, parts.get(n - 1));
        }
        // An empty token means the text ran out, which gets its own message.
        throw tokenizer.syntaxError(token.isEmpty() ? Messages.get("Unexpected end of statement.")
                : Messages.format("Incorrect syntax near '{0}'.", new Object[]{token.text}));
    }

    /** Reads name[.name...]; "*" may end it, as in t.*. */
    private static List<String> readName(SqlTokenizer tokenizer) throws QueryException {
        List<String> parts = new ArrayList<>();
        // The first token is taken as it is; callers check isName before calling.
        parts.add(tokenizer.current().text);
        tokenizer.advance();
        while (tokenizer.current().equals(Token.DOT)) {
            tokenizer.advance();
            Token part = tokenizer.current();
            if (!isName(part) && !part.equals(Token.MULTIPLY)) {
                throw tokenizer.syntaxError(Messages.format("Incorrect syntax near '{0}'.", new Object[]{part.text}));
            }
            parts.add(part.text);
            tokenizer.advance();
        }
        return parts;
    }

    /** Reads [AS] alias; null when none follows. */
    private static String readAlias(SqlTokenizer tokenizer) throws QueryException {
        // After AS a name is required; without AS, a non-name just means no alias. Reserved words
        // end it, so in "FROM t WHERE" WHERE is not an alias.
        boolean as = tokenizer.current().matchesIdentifier("AS");
        if (as) {
            tokenizer.advance();
        }
        Token token = tokenizer.current();
        if (!isName(token)) {
            if (as) {
                throw tokenizer.syntaxError(Messages.format("Expected alias but found '{0}'.", new Object[]{token.text}));
            }
            return null;
        }
        tokenizer.advance();
        return token.text;
    }

    private static TableRef requireTable(SqlTokenizer tokenizer, SqlContext context) throws QueryException {
        // The token is kept before parsing so the message can name what stood where the table was
        // expected.
        Token token = tokenizer.current();
        TableRef table = parseTableRef(tokenizer, context);
        if (table.getName() == null) {
            throw tokenizer.syntaxError(Messages.format("Expected table name but found '{0}'.", new Object[]{token.text}));
        }
        return table;
    }

    /** Reads [INNER|LEFT|RIGHT|FULL [OUTER]|CROSS] JOIN and gives its type; null when no join follows. */
    private static String readJoinType(SqlTokenizer tokenizer) throws QueryException {
        Token token = tokenizer.current();
        // A bare JOIN counts as INNER.
        String type = "INNER";
        if (!token.matchesIdentifier("JOIN")) {
            if (token.quoted || !JOIN_TYPES.contains(token.text.toUpperCase(Locale.ROOT))) {
                return null;
            }
            type = token.text.toUpperCase(Locale.ROOT);
            tokenizer.advance();
            // OUTER may follow any listed type and is dropped: "LEFT OUTER JOIN" gives LEFT.
            if (tokenizer.current().matchesIdentifier("OUTER")) {
                tokenizer.advance();
            }
        }
        // Once a type word is read, JOIN has to follow it.
        tokenizer.expect("JOIN");
        return type;
    }

    /** The expression as a condition; a bare operand is refused. */
    private static Criteria criteria(SqlTokenizer tokenizer, SqlExpression expression) throws QueryException {
        // The message quotes the offending expression's text, e.g. a bare column where AND or OR
        // needs a condition.
        if (!(expression instanceof Criteria)) {
            throw tokenizer.syntaxError(Messages.format("Expected condition but found '{0}'.", new Object[]{expression}));
        }
        return (Criteria) expression;
    }

    private static boolean isName(Token token) {
        // Quoting lets a reserved word serve as a name. Upper-casing in the root locale keeps the
        // check the same under any default locale, so "from" is reserved in every one.
        return token.type == TokenType.Identifier && !token.isEmpty()
                && (token.quoted || !RESERVED.contains(token.text.toUpperCase(Locale.ROOT)));
    }

    /** Reads a non-negative whole number, as LIMIT and OFFSET take. */
    private static int readCount(SqlTokenizer tokenizer) throws QueryException {
        Token token = tokenizer.current();
        // Only plain digits pass; "-1", "1.5" and a string token are all refused.
        if (token.type != TokenType.Number || !token.text.matches("\\d+")) {
            throw tokenizer.syntaxError(Messages.format("Expected a number but found '{0}'.", new Object[]{token.text}));
        }
        tokenizer.advance();
        return Integer.parseInt(token.text);
    }
}
