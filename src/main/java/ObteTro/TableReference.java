package ObteTro;

/**
 * A table named in a statement: catalog, schema, name and alias, and the join that follows it in
 * a FROM clause, if any. The parser's {@link TableRef} is one.
 */
public class TableReference implements SqlElement, QueryTable, Cloneable {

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

    @Override
    public Object clone() {
        try {
            TableReference copy = (TableReference) super.clone();
            copy.join = join == null ? null : (Join) join.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Catalog, schema and name joined by dots. */
    String getQualifiedName() {
        return (catalog == null ? "" : catalog + ".") + (schema == null ? "" : schema + ".") + name;
    }

    /** The qualified name with the alias, without the join. */
    String getNameAndAlias() {
        return getQualifiedName() + (alias == null ? "" : " AS " + alias);
    }

    @Override
    public String toString() {
        return getNameAndAlias() + (join == null ? "" : " " + join);
    }
}
