package ObteTro;

/**
 * A query made from SQL text: the SELECT that the project's SQL parser reads from it, as the
 * Excel Services query reads it (limit, offset, table and columns).
 */
public class Query implements Cloneable {

    private SelectStatement select;

    /** Parses the SQL text, a SELECT; a syntax error throws. */
    public Query(String sql) throws QueryException {
        select = SqlParser.parseSelect(new SqlTokenizer(sql), new SqlContext(null, sql));
    }

    public SelectStatement getSelect() {
        return select;
    }

    /** The FROM clause of the SELECT, or null when it names no table. */
    public FromClause getSource() {
        // Callers must test for null; an empty FROM list is never returned.
        return select.from.getTables().isEmpty() ? null : select.from;
    }

    /** A copy with its own copy of the SELECT. */
    @Override
    public Object clone() {
        try {
            Query copy = (Query) super.clone();
            // Without this the copy would share the same SelectStatement object.
            copy.select = (SelectStatement) select.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since Query implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
