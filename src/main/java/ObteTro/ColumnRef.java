package ObteTro;

/**
 * A column named in a statement; in an UPDATE SET list it carries the value assigned to it.
 */
public class ColumnRef extends SqlColumn {

    private SqlExpression value;

    public ColumnRef(String tableName, String name, SqlExpression value) {
        // A table name becomes a TableRef with only its name set; a null name leaves the column
        // unqualified.
        this(tableName == null ? null : new TableRef(null, null, tableName, null), name);
        this.value = value;
    }

    ColumnRef(TableRef qualifier, String name) {
        super(qualifier, name);
    }

    @Override
    public Object clone() {
        ColumnRef copy = (ColumnRef) super.clone();
        // The assigned value is copied too, so the clone shares no expression with the original.
        copy.value = value == null ? null : (SqlExpression) value.clone();
        return copy;
    }

    @Override
    public String toString() {
        return super.toString() + (value == null ? "" : " = " + value);
    }
}
