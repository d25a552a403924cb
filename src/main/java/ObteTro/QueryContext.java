package ObteTro;

import java.util.Map;
import java.util.function.Consumer;

/**
 * The context a statement or query runs in: a script environment whose services include the
 * "query", "connection" and "statestore" objects, with the query's properties, the writer of its
 * result rows and the requests it runs for the rows of its schema.
 */
public class QueryContext extends ScriptEnvironment {

    private final PropertySet properties;
    /** Where the result writer builds each row; the rows committed go to the target given. */
    private final OperationContext result;

    public QueryContext(Map<String, Object> objects, PropertySet properties, Consumer<PropertySet> rows) {
        super(objects);
        this.properties = properties;
        // The result context shares the same PropertySet and has no session; committed rows go to
        // rows.
        result = new OperationContext(properties, null, rows);
    }

    public PropertySet getProperties() {
        return properties;
    }

    public String getValue(String name) {
        return properties.get(name);
    }

    public DataRow createRow() {
        return new DataRow();
    }

    /** The tables' columns, one row per table (see ColumnsRequest). */
    public DataRow[] queryColumns(ColumnsRequest request, DataRow parameters) throws ProcessingException {
        return rows(request, parameters);
    }

    /** The tables the service reports, one row per table (see TablesRequest). */
    public DataRow[] queryTables(TablesRequest request, DataRow parameters) throws ProcessingException {
        return rows(request, parameters);
    }

    /** Loads the service's metadata into the loader. */
    public void loadMetadata(MetadataLoader loader, DataRow parameters) throws ProcessingException {
        // The loader receives the metadata through the request; nothing is returned here.
        invoke(loader::load, parameters);
    }

    public ResultWriter getWriter() {
        return result.getResultWriter();
    }

    /** Hands the row the writer wrote on and starts the next. */
    public void commitRow() {
        // Rows written after the last commitRow are not handed on.
        result.pushOutput();
    }

    /**
     * Gives one new DataRow per property set found, in the same order; finding none gives an empty
     * array.
     */
    private DataRow[] rows(Operation request, DataRow parameters) throws ProcessingException {
        PropertySet[] found = invoke(request, parameters);
        DataRow[] rows = new DataRow[found.length];
        for (int i = 0; i < found.length; i++) {
            rows[i] = createRow();
            ConfigUtil.copyParameters(found[i], rows[i], true);
        }
        return rows;
    }
}
