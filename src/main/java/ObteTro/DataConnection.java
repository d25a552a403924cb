package ObteTro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The workflow connection, the data handler that driver configurations are built over. Its
 * properties are the "_connection" properties of its language service, from which the Excel
 * Services settings build its requests; it reaches one workbook, whose library is its catalog
 * and whose file is its schema.
 */
public class DataConnection implements DataHandler {

    private final LanguageService language;
    private final ScriptEnvironment env;

    public DataConnection() {
        this(new LanguageService());
    }

    public DataConnection(LanguageService language) {
        this.language = language;
        // Scripts run in env find the language service under "language.service".
        env = new ScriptEnvironment(Map.of("language.service", language));
    }

    @Override
    public PropertySet getConnectionProperties() {
        return language.getProperties("_connection");
    }

    public LanguageService getLanguage() {
        return language;
    }

    public String getProperty(String name) {
        return getConnectionProperties().get(name);
    }

    public String getCatalog() {
        return getProperty("Library");
    }

    public String getSchema() {
        return getProperty("File");
    }

    /**
     * The sheets and tables of the workbook (catalog and schema name it), as the service reports
     * them at Model/Ranges, whose name is the pattern in any case (all for null): TableName and
     * TableRange, a sheet's range being its own name and a table's such as Sheet1!A1:C9.
     */
    public RangeRow[] getTableRanges(String catalog, String schema, String pattern) throws ProcessingException {
        PropertySet props = new PropertySet();
        // props must hold the connection settings, including "url", before the address is built
        // from it.
        ExcelConnectionConfigurer.applyConnectionSettings(env, this, props);
        // The REST address also for a connection set for OData.
        String url = props.get("url").replaceFirst("/OData$", "") + "/Model/Ranges?$format=json";
        List<RangeRow> ranges = new ArrayList<>();
        for (PropertySet found : env.invoke(ctx -> {
            JsonRowParser parser = new JsonRowParser(ctx);
            // Each element of the top-level "items" array becomes one row.
            parser.setMappings(null, new ArrayList<>(List.of("/items")), true);
            parser.parse(ExcelTableReader.fetchSheetData(ctx, url));
            for (DataRecord row : parser.getRows()) {
                ctx.getResultWriter().write(row);
                // Each row is pushed as its own output, so invoke gives one property set a range.
                ctx.pushOutput();
            }
        }, props)) {
            // Names are compared ignoring case; a null pattern takes every range.
            if (pattern == null || pattern.equalsIgnoreCase(found.get("name"))) {
                RangeRow row = new RangeRow();
                row.setValue("TableName", found.get("name"));
                row.setValue("TableRange", found.get("range"));
                ranges.add(row);
            }
        }
        return ranges.toArray(new RangeRow[0]);
    }

    /** The sheets and tables of the workbook named name in any case, as the service spells them. */
    public ResolvedTable[] resolveTableNames(String catalog, String schema, String name) throws ProcessingException {
        RangeRow[] rows = getTableRanges(catalog, schema, name);
        ResolvedTable[] names = new ResolvedTable[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // The name as the service spells it, which may differ in case from the one asked for.
            names[i] = new ResolvedTable(rows[i].getValue("TableName"));
        }
        return names;
    }
}
