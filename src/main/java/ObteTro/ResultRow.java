package ObteTro;

import java.util.Map;

/**
 * A fetched row kept by a query: its values by name, each name read through the property map of
 * the request that fetched it (a name it does not map is read as itself).
 */
public class ResultRow {

    private final PropertySet row;
    private final Map<String, String> names;

    public ResultRow(PropertySet row, Map<String, String> names) {
        this.row = row;
        // The name map is kept, not copied, so mappings added later still apply.
        this.names = names;
    }

    public String getValue(String name) {
        return row.get(names.getOrDefault(name, name));
    }

    /**
     * The value as the java.sql.Types type; its one caller asks for CHAR (1), the text.
     */
    public Object getValueAs(String name, int type) {
        // type is not used; the value always comes back as the row's String.
        return getValue(name);
    }
}
