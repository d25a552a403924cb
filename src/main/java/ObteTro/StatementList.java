package ObteTro;

/**
 * Walks an array of statements one at a time, taking the columns, parameters and kind of the
 * current one; execute runs only the current statement.
 */
public class StatementList extends SqlStatement {

    private SqlStatement[] m;
    private StatementListCursor cr;
    private int i = -1;

    public StatementList(DbConnection conn, SqlStatement[] statements) throws Exception {
        connection = conn;
        m = statements;
        cr = null;
        i = -1;
    }

    /**
     * Advancing past the end sets the index to -2, so later calls also return false and current()
     * returns null.
     */
    public boolean moveNext() {
        i++;
        if (i > -1 && i < m.length) {
            SqlStatement statement = current();
            columns = statement.getColumns();
            parameters = statement.getParameters();
            kind = statement.getKind();
        } else {
            columns = null;
            // -2 rather than -1 keeps a further increment from landing back on index -1 or 0.
            i = -2;
            return false;
        }
        return true;
    }

    public SqlStatement current() {
        if (m == null) {
            return null;
        }

        SqlStatement ret = null;
        if (i < m.length && i >= 0) {
            ret = m[i];
        }
        return ret;
    }

    @Override
    public Cursor execute(QueryContext lisq) throws Exception {
        context = lisq;

        // Null when the index is out of range or after close, which makes execute fail with a
        // statement error.
        SqlStatement statement = current();
        if (statement == null) {
            throw SqlErrors.create(ErrorCategory.STMT, "No statement to execute.");
        }
        Cursor cursor = statement.execute(context);
        cr = new StatementListCursor(this, cursor);
        return cr;
    }

    @Override
    public Cursor getNextCursor() throws Exception {
        return null;
    }

    @Override
    public int getFlags() {
        // Combines the flags of every statement with bitwise OR; an empty or closed list gives 0.
        int n = 0;
        if (m != null) {
            for (SqlStatement statement : m) {
                n |= statement.getFlags();
            }

        }
        return n;
    }

    @Override
    public void close() throws Exception {
        // Every statement is closed even if an earlier close throws; only the first exception is
        // rethrown.
        Exception any = null;
        if (m != null) {
            for (SqlStatement statement : m) {

                try {
                    statement.close();
                } catch (Exception e) {
                    // keep the first failure and rethrow it after all statements are closed
                    if (any == null) {
                        any = e;
                    }
                }

            }

            // After close, m is null, so current() returns null and getFlags() returns 0.
            i = -1;
            m = null;
            columns = null;
        }

        if (any != null) {
            throw any;
        }
    }
}
