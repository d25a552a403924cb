package ObteTro;

/**
 * Takes a name ending in "name" also as JDBC metadata spells it, with an underscore before
 * "name" (TABLE_NAME for tablename, COLUMN_NAME for columnname): when the holder has no value
 * under the name, the alias's values are copied to it.
 */
public final class AliasResolver {

    private AliasResolver() {
    }

    public static void resolveContextAlias(String name, QueryContext context) {
        resolve(name, context.getProperties());
    }

    public static void resolveRowAlias(String name, DataRow row) {
        resolve(name, row);
    }

    private static void resolve(String name, PropertySet holder) {
        // The alias swaps a final "name" in any case for "_name": "tablename" gives "table_name",
        // "TableName" gives "Table_name". A name without that ending is its own alias, so nothing
        // is copied.
        String alias = name.replaceFirst("(?i)name$", "_name");
        // Values the holder already has under the name are never overwritten, only filled in from
        // the alias.
        if (holder.count(name) == 0) {
            for (int i = 0; i < holder.count(alias); i++) {
                holder.setAt(name, holder.get(alias, i), i);
            }
        }
    }
}
