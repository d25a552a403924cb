package ObteTro;

import java.util.stream.Collectors;

/**
 * A SELECT parsed by {@link SqlParser#parseSelect}: its columns (with their aliases), FROM
 * tables with their joins, WHERE criteria, ORDER BY, LIMIT and OFFSET. The parser's
 * {@link SelectQuery} is one.
 */
public class SelectStatement extends SqlStatement {

    /**
     * Starts with no tables, so a SELECT without FROM prints no FROM and getFrom returns null.
     */
    FromClause from = new FromClause(null);

    public SelectStatement(SqlContext context) {
        super(context);
    }

    /** The FROM clause as SQL text (tables, aliases and joins), or null without one. */
    public String getFrom() {
        return from.getTables().isEmpty() ? null : from.toString();
    }

    /** Visits the query, its columns, its FROM tables (joined ones too) and its criteria. */
    @Override
    public void accept(SqlVisitor visitor) throws Exception {
        // The query itself is visited before any of its parts.
        visitor.visit(this);
        for (SqlColumn column : columns) {
            visitor.visit(column);
        }
        for (TableReference table : from.getTables()) {
            // Follows each table's join chain: t.join.getTable() is the next table, and the chain
            // ends where join is null.
            for (TableReference t = table; t != null; t = t.join == null ? null : t.join.getTable()) {
                visitor.visit(t);
            }
        }
        if (criteria != null) {
            visitor.visit(criteria);
        }
    }

    /**
     * Visits the columns, the FROM tables that start a join chain (the visitor walks the joins)
     * and the criteria.
     */
    public void accept(QueryVisitor visitor) throws DataException {
        for (SqlColumn column : columns) {
            column.accept(visitor);
        }
        for (TableReference table : from.getTables()) {
            table.accept(visitor);
        }
        if (criteria != null) {
            criteria.accept(visitor);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void copyFrom(SqlStatement source) {
        super.copyFrom(source);
        // The table list is cloned as a SqlList, so the copy gets its own table references; source
        // must be a SelectStatement.
        from = new FromClause((SqlList<TableRef>) ((SelectStatement) source).from.getTables().clone());
    }

    /** The query as SQL text. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SELECT ");
        // Each column prints through its own toString, followed by AS and the alias when it has
        // one.
        sb.append(columns.stream().map(c -> c + (c.getAlias() == null ? "" : " AS " + c.getAlias()))
                .collect(Collectors.joining(", ")));
        if (!from.getTables().isEmpty()) {
            sb.append(" FROM ").append(from);
        }
        if (criteria != null) {
            sb.append(" WHERE ").append(criteria);
        }
        if (orderBy != null) {
            sb.append(" ORDER BY ").append(orderBy.stream().map(String::valueOf).collect(Collectors.joining(", ")));
        }
        // -1 or less leaves the clause out; 0 is written, so LIMIT 0 and OFFSET 0 survive.
        sb.append(limit > -1 ? " LIMIT " + limit : "").append(offset > -1 ? " OFFSET " + offset : "");
        return sb.toString();
    }
}
