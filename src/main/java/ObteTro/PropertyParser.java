package ObteTro;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Reads connection and operation properties into the forms that settings and requests take.
 */
public final class PropertyParser {

    private PropertyParser() {
    }

    /**
     * Copies every value of the handler's connection properties into props.
     */
    public static void apply(PropertySet props, DataHandler handler) {
        ConfigUtil.copyParameters(handler.getConnectionProperties(), props, true);
    }

    /**
     * The request settings of an operation: its user and password.
     */
    public static PropertySet parse(OperationContext ctx) {
        PropertySet settings = new PropertySet();
        // Only user and password are carried over; no other operation property is copied.
        settings.set("user", ctx.getProperty("user"));
        settings.set("password", ctx.getProperty("password"));
        return settings;
    }

    /**
     * The columns of the table (a sheet, table or range) on the connection, from its schema as
     * TableSchemaLoader reads it (by REST, or from the service metadata with useRESTAPI=false);
     * catalog and schema are the connection's. A table with no columns read gives none.
     */
    public static ColumnInfo[] getColumns(DataConnection connection, String catalog, String schema, String table)
            throws QueryException {
        PropertySet props = new PropertySet();
        props.set("table", table);
        // The row consumer drops every row. The context only gives the loader its services and the
        // table property.
        QueryContext ctx = new QueryContext(Map.of("language.service", connection.getLanguage(), "connection", connection),
                props, row -> { });
        TableSchemaLoader loader = new TableSchemaLoader();
        loader.initialize(ctx);
        List<ColumnInfo> columns = new ArrayList<>();
        for (Map.Entry<String, Vector> t : loader.getTables(ctx).entrySet()) {
            // Names match in any case, and every matching entry adds its columns.
            if (ConfigUtil.equalsIgnoreCase(t.getKey(), table)) {
                for (Object col : t.getValue()) {
                    String type = ((DataRow) col).getValue("ColumnType");
                    columns.add(new ColumnInfo(((DataRow) col).getValue("ColumnName"),
                            sqlType(type.contains("Edm.") ? loader.mapEdmType(type) : type)));
                }
            }
        }
        return columns.toArray(new ColumnInfo[0]);
    }

    /** The table the query context's query reads, name (its FROM), with its columns. */
    public static LinkedResult resolve(QueryContext context, String name) throws QueryException {
        // The context must hold a DataConnection under "connection", or the cast throws.
        DataConnection connection = (DataConnection) context.getService("connection");
        return new LinkedResult(getColumns(connection, connection.getCatalog(), connection.getSchema(), name));
    }

    /** The java.sql.Types type of a column type name as the schema gives it ("int", "datetime", ...). */
    private static int sqlType(String type) {
        // String.valueOf turns a null type into "null", which falls to VARCHAR instead of
        // throwing. Locale.ROOT keeps "INT" matching under any default locale.
        switch (String.valueOf(type).toLowerCase(Locale.ROOT)) {
            case "int": return Types.INTEGER;
            case "long": return Types.BIGINT;
            case "double": return Types.DOUBLE;
            case "decimal": return Types.DECIMAL;
            case "boolean": return Types.BOOLEAN;
            case "datetime": return Types.TIMESTAMP;
            case "time": return Types.TIME;
            default: return Types.VARCHAR;
        }
    }
}
