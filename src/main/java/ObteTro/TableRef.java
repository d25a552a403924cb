package ObteTro;

/**
 * The parser's name for a {@link TableReference}.
 */
public class TableRef extends TableReference {

    public TableRef(String catalog, String schema, String name, String alias) {
        super(catalog, schema, name, alias);
    }

    public static TableRef qualify(String catalog, String schema, String name) {
        return new TableRef(catalog, schema, name, null);
    }

    /** This reference with a blank catalog or schema taken as none. */
    public TableRef resolve() {
        // The clone keeps the alias and a copied join. An empty catalog or schema becomes null, so
        // catalog "", schema "dbo" and name "t" give the full name "dbo.t" rather than ".dbo.t".
        TableRef ref = (TableRef) clone();
        ref.catalog = ConfigUtil.isEmpty(catalog) ? null : catalog;
        ref.schema = ConfigUtil.isEmpty(schema) ? null : schema;
        return ref;
    }
}
