package ObteTro;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes fetched records into the output row of the operation it belongs to; the operation then
 * pushes the row on. A query writes its result rows as lists of values by column index.
 * As a RowResult it shows a fetched row to a RowHandler through its properties.
 */
public class ResultWriter {

    private final OperationContext context;
    private boolean active;
    /**
     * Empty until setColumns, so writeRow writes nothing before then.
     */
    private Map<?, ?> columns = Map.of();
    /**
     * Each name the rows handed on can be read under, mapped to the field of the row that holds
     * it; kept for all the rows of one request, so a name added for the first row serves all.
     */
    private final HashMap<String, String> properties = new HashMap<>();
    /** The row handed on (see RowResult). */
    protected PropertySet row;

    public ResultWriter(OperationContext context) {
        this.context = context;
    }

    /**
     * Sets each field of the record as an output value of the same name.
     */
    public void write(DataRecord record) throws DataException {
        for (Map.Entry<String, String> field : record.getMappings().getEntries().entrySet()) {
            context.setOutput(field.getKey(), field.getValue());
        }
    }

    /**
     * Rows are written only while the writer is active.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The output columns: each name with the index of its value in the rows written.
     */
    public void setColumns(Map<?, ?> columns) {
        this.columns = columns;
    }

    /**
     * Sets each column's value of row (null past its end) in the output row.
     */
    public void writeRow(List<?> row) {
        // The writer starts inactive, and rows written while inactive are dropped silently.
        if (!active) {
            return;
        }
        for (Map.Entry<?, ?> column : columns.entrySet()) {
            // Each column value must be an Integer, or the cast throws. Example: {"Name": 2} with
            // row [a, b] sets Name to null.
            int index = (Integer) column.getValue();
            Object value = index < row.size() ? row.get(index) : null;
            // A null value stays null rather than becoming the text "null".
            context.setOutput(column.getKey().toString(), value == null ? null : value.toString());
        }
    }

    public boolean hasProperties() {
        return !properties.isEmpty();
    }

    public HashMap<String, String> getProperties() {
        return properties;
    }

    public String[] getPropertyNames() {
        return properties.keySet().toArray(new String[0]);
    }

    public String getProperty(String name) {
        // row is null until a subclass sets it.
        return row.get(properties.getOrDefault(name, name));
    }

    public void setProperty(String name, String value) {
        // Writes to the mapped field, so a renamed property updates the row's original field.
        row.set(properties.getOrDefault(name, name), value);
    }
}
