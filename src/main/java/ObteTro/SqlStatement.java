package ObteTro;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A statement parsed from SQL text: its table, columns, criteria and trailer (ORDER BY, LIMIT,
 * OFFSET), and the running of its given SQL, with its parameters bound, on its connection.
 */
public class SqlStatement implements SqlElement, Cloneable {

    /** Flag: the statement gives rows. */
    public static final int RETURNS_ROWS = 1;
    /** Flag: the statement changes data. */
    public static final int CHANGES_DATA = 2;

    protected DbConnection connection;
    protected QueryContext context;
    /** The context the statement was parsed with. */
    protected SqlContext options;
    protected String sql;
    /** The statement's leading keyword in upper case, such as UPDATE or SELECT. */
    protected String kind;
    protected SqlList<SqlColumn> columns;
    /** The values bound to the parameter markers, in order. */
    protected List<Object> parameters = new ArrayList<>();
    protected String tableName;
    protected TableRef table;
    protected Criteria criteria;
    protected SqlList<OrderItem> orderBy;
    protected int limit = -1;
    protected int offset = -1;
    private PreparedStatement prepared;

    protected SqlStatement() {
    }

    public SqlStatement(SqlContext context) {
        if (context != null) {
            options = context;
            connection = context.getConnection();
            sql = context.getSql();
            // The leading letters of the trimmed SQL, upper-cased with Locale.ROOT so the result
            // does not depend on the default locale; "  select*from t" gives "SELECT". Blank SQL
            // gives an empty kind, not null.
            kind = sql == null ? null : sql.trim().split("[^A-Za-z]", 2)[0].toUpperCase(Locale.ROOT);
        }
    }

    public SqlList<SqlColumn> getColumns() {
        return columns;
    }

    public void setColumns(SqlList<SqlColumn> columns) {
        this.columns = columns;
    }

    public List<Object> getParameters() {
        return parameters;
    }

    public String getKind() {
        return kind;
    }

    /** RETURNS_ROWS for a SELECT, CHANGES_DATA for another statement, 0 without SQL. */
    public int getFlags() {
        return kind == null ? 0 : "SELECT".equals(kind) ? RETURNS_ROWS : CHANGES_DATA;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    /** Adds a condition, ANDed with the criteria there are. */
    public void addCriteria(Criteria added) {
        // The first condition added becomes the criteria itself, and each later one wraps what is
        // there, so the conditions nest to the left in the order they were added.
        criteria = criteria == null ? added : new CompoundCriteria(criteria, LogicalOperator.And, added);
    }

    /** The LIMIT, or -1 without one. */
    public int getLimit() {
        return limit;
    }

    /** The OFFSET, or -1 without one. */
    public int getOffset() {
        return offset;
    }

    /** Runs the statement's SQL as it stands on its connection, with the parameters bound. */
    public Cursor execute(QueryContext context) throws Exception {
        this.context = context;
        // Only one prepared statement is held at a time, so the one from the previous execute is
        // closed before a new one is made.
        close();
        prepared = connection.prepare(sql);
        for (int i = 0; i < parameters.size(); i++) {
            // JDBC parameter indexes start at 1, so list item i binds to marker i + 1.
            prepared.setObject(i + 1, parameters.get(i));
        }
        boolean rows = prepared.execute();
        // The rows are null when the statement gave an update count, and JDBC reports an update
        // count of -1 when it gave rows.
        return new Cursor(rows ? prepared.getResultSet() : null, prepared.getUpdateCount());
    }

    /** The next result of the last execute, or null when there is none. */
    public Cursor getNextCursor() throws Exception {
        if (prepared == null) {
            return null;
        }
        // getMoreResults closes the current result set before moving on.
        boolean rows = prepared.getMoreResults();
        int count = prepared.getUpdateCount();
        // JDBC signals the end of results by false from getMoreResults together with an update
        // count of -1.
        return rows || count != -1 ? new Cursor(rows ? prepared.getResultSet() : null, count) : null;
    }

    /** Closes what the last execute opened. */
    public void close() throws Exception {
        if (prepared != null) {
            PreparedStatement p = prepared;
            // The field is cleared before close, so a close that throws is not tried again on the
            // same statement.
            prepared = null;
            p.close();
        }
    }

    public void accept(SqlVisitor visitor) throws Exception {
        visitor.visit(this);
    }

    @Override
    public Object clone() {
        try {
            SqlStatement copy = (SqlStatement) super.clone();
            // super.clone only copies the fields; copyFrom then gives the copy its own lists and
            // parts.
            copy.copyFrom(this);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes the state of the source statement, copying its parts; the copy is not executed. */
    @SuppressWarnings("unchecked")
    protected void copyFrom(SqlStatement source) {
        connection = source.connection;
        context = source.context;
        options = source.options;
        sql = source.sql;
        kind = source.kind;
        columns = source.columns == null ? null : (SqlList<SqlColumn>) source.columns.clone();
        // The copy gets its own list, so binding values on one statement leaves the other
        // unchanged. The values themselves are shared.
        parameters = new ArrayList<>(source.parameters);
        tableName = source.tableName;
        table = source.table == null ? null : (TableRef) source.table.clone();
        criteria = source.criteria == null ? null : (Criteria) source.criteria.clone();
        orderBy = source.orderBy == null ? null : (SqlList<OrderItem>) source.orderBy.clone();
        limit = source.limit;
        offset = source.offset;
        // The copy never shares the source's prepared statement, so closing one leaves the other
        // open.
        prepared = null;
    }
}
