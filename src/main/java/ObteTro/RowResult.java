package ObteTro;

/**
 * Shows the rows a request fetched, one after the other, to a RowHandler: the current row's
 * fields are the writer's properties, and getRow gives the row to keep.
 */
public class RowResult extends ResultWriter {

    /** A result that writes nothing itself; it only hands rows on. */
    public RowResult() {
        super(null);
    }

    /** Makes row the current row; its field names become properties read as themselves. */
    void setRow(PropertySet row) {
        this.row = row;
        for (String name : row.names()) {
            // putIfAbsent keeps a mapping made earlier, including one added by the handler.
            getProperties().putIfAbsent(name, name);
        }
    }

    /** The current row, read through the properties as they are when it is read. */
    public ResultRow getRow() {
        // The property map is shared, not copied, so later mappings also affect the kept row.
        return new ResultRow(row, getProperties());
    }
}
