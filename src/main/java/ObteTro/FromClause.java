package ObteTro;

import java.util.stream.Collectors;

/**
 * The tables of a FROM clause, separated by commas in the text; each may start a join chain.
 */
public class FromClause {

    private final SqlList<TableRef> tables;

    /** A clause over the given tables, or over a new empty list when null. */
    public FromClause(SqlList<TableRef> tables) {
        // A null list becomes an empty one, so getTables and toString never see null.
        this.tables = tables == null ? new SqlList<>() : tables;
    }

    public SqlList<TableRef> getTables() {
        return tables;
    }

    /** The first table of the clause, the one a query reads; null when there is none. */
    public TableReference getTable() {
        // Only the first table is given; any later comma-separated tables are left out.
        return tables.isEmpty() ? null : tables.get(0);
    }

    /** The tables as SQL text, separated by commas. */
    @Override
    public String toString() {
        // An empty clause gives an empty string.
        return tables.stream().map(String::valueOf).collect(Collectors.joining(", "));
    }
}
