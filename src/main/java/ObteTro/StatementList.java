/*
 * Runs a list of statements one at a time as a single SqlStatement. moveNext advances to the next
 * statement and copies its columns, parameters and kind into the inherited fields; execute must
 * follow it, because the index starts at -1 and execute fails when there is no current statement.
 * close closes every statement and then empties the list.
 */
package ObteTro;

public class StatementList extends SqlStatement {

    private SqlStatement[] statements;
    private StatementListCursor lastCursor;
    private int index = -1;

    public StatementList(DbConnection conn, SqlStatement[] statements) throws Exception {
        connection = conn;
        this.statements = statements;
        lastCursor = null;
        index = -1;
    }

    public boolean moveNext() {
        index++;
        // With two statements, the first two calls give index 0 and 1 and return true; the third
        // returns false and sets index to -2.
        if (index > -1 && index < statements.length) {
            SqlStatement statement = current();
            columns = statement.getColumns();
            parameters = statement.getParameters();
            kind = statement.getKind();
        } else {
            columns = null;
            // -2 rather than -1: a further increment lands on -1, which is rejected, not on 0,
            // which would start over.
            index = -2;
            return false;
        }
        return true;
    }

    public SqlStatement current() {
        if (statements == null) {
            return null;
        }

        SqlStatement ret = null;
        if (index < statements.length && index >= 0) {
            ret = statements[index];
        }
        return ret;
    }

    @Override
    public Cursor execute(QueryContext context) throws Exception {
        // The context is stored on this list before the current statement runs.
        this.context = context;

        SqlStatement statement = current();
        if (statement == null) {
            throw SqlErrors.create(ErrorCategory.STMT, "No statement to execute.");
        }
        Cursor cursor = statement.execute(context);
        // The returned cursor wraps the statement's cursor together with this list.
        lastCursor = new StatementListCursor(this, cursor);
        return lastCursor;
    }

    @Override
    public Cursor getNextCursor() throws Exception {
        return null;
    }

    @Override
    public int getFlags() {
        // Combines the flags of all statements with bitwise OR.
        int flags = 0;
        if (statements != null) {
            for (SqlStatement statement : statements) {
                flags |= statement.getFlags();
            }

        }
        return flags;
    }

    @Override
    public void close() throws Exception {
        Exception firstError = null;
        if (statements != null) {
            for (SqlStatement statement : statements) {

                try {
                    statement.close();
                } catch (Exception e) {
                    // keep the first failure and rethrow it after all statements are closed
                    if (firstError == null) {
                        firstError = e;
                    }
                }

            }

            // After close, statements is null, so current() returns null and getFlags() returns 0.
            index = -1;
            statements = null;
            columns = null;
        }

        // Every statement has been attempted and the list cleared before the first close error is
        // thrown.
        if (firstError != null) {
            throw firstError;
        }
    }
}
