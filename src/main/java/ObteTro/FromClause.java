package ObteTro;

/**
 * The tables of a FROM clause, separated by commas in the text; each may start a join chain.
 */
public class FromClause {

    private final SqlList<TableRef> tables;

    /** A clause over the given tables, or over a new empty list when null. */
    public FromClause(SqlList<TableRef> tables) {
        this.tables = tables == null ? new SqlList<>() : tables;
    }

    public SqlList<TableRef> getTables() {
        return tables;
    }
}
