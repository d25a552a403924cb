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

    @Override
    public Object clone() {
        Column copy = (Column) super.clone();
        copy.qualifier = qualifier == null ? null : (TableReference) qualifier.clone();
        return copy;
    }

    @Override
    public String toString() {
        return (qualifier == null ? "" : qualifier.getQualifiedName() + ".") + name;
    }
}
