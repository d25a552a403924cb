package ObteTro;

/**
 * A table named in a statement: catalog, schema, name and alias, and the join that follows it in
 * a FROM clause, if any. A column's qualifier is one too, its name and alias the identifier the
 * column names its table by. The parser's {@link TableRef} is one.
 */
public class TableReference extends TableClause implements QueryTable {

    protected String catalog;
    protected String schema;
    private final String name;
    private final String alias;
    /** The next table of a FROM clause's join chain, set by the parser. */
    Join join;

    public TableReference(String catalog, String schema, String name, String alias) {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
        this.alias = alias;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public boolean hasAlias() {
        return !ConfigUtil.isNullOrEmpty(alias);
    }

    public Join getJoin() {
        return join;
    }

    public boolean hasJoin() {
        return join != null;
    }

    @Override
    public void accept(QueryVisitor visitor) throws DataException {
        visitor.visitTable(this);
    }

    @Override
    public Object clone() {
        TableReference copy = (TableReference) super.clone();
        // The join is cloned so that the copy's chain is its own; the name parts are immutable
        // strings and are shared.
        copy.join = join == null ? null : (Join) join.clone();
        return copy;
    }

    /** Catalog, schema and name joined by dots. */
    public String getFullName() {
        // A null catalog or schema is left out together with its dot: schema "dbo" and name "t"
        // give "dbo.t".
        return (catalog == null ? "" : catalog + ".") + (schema == null ? "" : schema + ".") + name;
    }

    /** The qualified name with the alias, without the join. */
    String getNameAndAlias() {
        // A null alias adds nothing; any other alias adds " AS alias".
        return getFullName() + (alias == null ? "" : " AS " + alias);
    }

    @Override
    public String toString() {
        // The join prints its own text, so the whole chain of a FROM clause comes out in order.
        return getNameAndAlias() + (join == null ? "" : " " + join);
    }
}
