package ObteTro;

/**
 * A column of a statement: its name, the table qualifier it was written with, if any, and the
 * alias it is given in a select list. The parser's {@link SqlColumn} is one.
 */
public abstract class Column extends SqlExpression {

    private TableReference qualifier;
    private final String name;
    private String alias;

    protected Column(TableReference qualifier, String name) {
        this.qualifier = qualifier;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The table or alias the column was qualified with, or null. */
    public TableReference getQualifier() {
        return qualifier;
    }

    /** The name of the qualifying table or alias, or null. */
    public String getTableName() {
        return qualifier == null ? null : qualifier.getName();
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** The expression the column gives: the column itself, unless a subclass wraps one. */
    public SqlExpression getExpression() {
        return this;
    }

    public void accept(QueryVisitor visitor) throws DataException {
        visitor.visitColumn(this);
    }

    /** The column as written: its qualifier, if any, and its name. */
    public String getText() {
        // The qualifier is written by its full name, while getTableName gives its short name.
        return (qualifier == null ? "" : qualifier.getFullName() + ".") + name;
    }

    @Override
    public Object clone() {
        Column copy = (Column) super.clone();
        // The qualifier is copied too, so changing the copy's qualifier leaves the original's as
        // it was.
        copy.qualifier = qualifier == null ? null : (TableReference) qualifier.clone();
        return copy;
    }

    @Override
    public String toString() {
        return getText();
    }
}
