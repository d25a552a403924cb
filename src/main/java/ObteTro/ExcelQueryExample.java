package ObteTro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Example (see README, "Example"): lists the sheets and tables of a workbook on SharePoint with
 * their columns (TableSchemaLoader), then prints the rows of a SELECT given as SQL text
 * (SpreadsheetQuery), page by page. Arguments: SITE_URL FILE USER PASSWORD "SQL" [NAME=VALUE ...],
 * the pairs being further connection properties such as Folder, Library or useRESTAPI=false.
 */
public final class ExcelQueryExample {

    private ExcelQueryExample() {
    }

    public static void main(String[] args) throws Exception {
        RestConnection conn = new RestConnection(new LanguageService());
        PropertySet settings = conn.getConnectionProperties();
        settings.set("URL", args[0]);
        settings.set("File", args[1]);
        settings.set("User", args[2]);
        settings.set("Password", args[3]);
        // args[4] holds the SQL, so the NAME=VALUE pairs start at 5.
        for (int i = 5; i < args.length; i++) {
            // Splits at the first '=', so a value may contain '='; a pair without one throws
            // StringIndexOutOfBoundsException.
            settings.set(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        Map<String, Object> objects = Map.of("language.service", conn.getLanguage(), "connection", conn);

        TableSchemaLoader schema = new TableSchemaLoader();
        // The first pass runs without a table property so that getTableRanges can be read.
        schema.initialize(new QueryContext(objects, new PropertySet(), row -> { }));
        // The TreeSet prints the tables in sorted order.
        for (Object table : new TreeSet<Object>(schema.getTableRanges().keySet())) {
            PropertySet props = new PropertySet();
            props.set("table", table.toString());
            QueryContext ctx = new QueryContext(objects, props, row -> { });
            // Initialised again with the table's name, so getTables gives that table's columns.
            schema.initialize(ctx);
            // A table missing from the result gives an empty list and is skipped below.
            Vector<?> columns = schema.getTables(ctx).getOrDefault(table.toString(), new Vector<>());
            if (columns.isEmpty()) {
                continue; // a sheet, over OData, which serves tables only
            }
            StringBuilder line = new StringBuilder(table + ":");
            for (Object column : columns) {
                line.append(' ').append(((DataRow) column).getValue("ColumnName"))
                        .append(" (").append(((DataRow) column).getValue("ColumnType")).append(')');
            }
            System.out.println(line);
        }

        System.out.println(args[4]);
        // One StateStore serves every page request of the query.
        StateStore store = new StateStore();
        PropertySet props = new PropertySet();
        // props starts without rows@next, so the first request has no position to continue from.
        do {
            List<PropertySet> page = new ArrayList<>();
            new SpreadsheetQuery().loadRestTables(new RequestExecutor(Map.of("language.service", conn.getLanguage(),
                    "connection", conn, "query", new Query(args[4]), "statestore", store), props, page::add));
            for (PropertySet row : page) {
                List<String> values = new ArrayList<>();
                for (String name : row.names()) {
                    // rows@next carries paging state, not a column, so it is left out of the
                    // printed row.
                    if (!name.equals("rows@next")) {
                        values.add(name + "=" + row.get(name));
                    }
                }
                System.out.println("  " + String.join(", ", values));
            }
            // The next page starts where the last row says, until a page has no next.
            props.set("rows@next", page.isEmpty() ? null : page.get(page.size() - 1).get("rows@next"));
        } while (props.get("rows@next") != null);
    }
}
