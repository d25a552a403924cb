package ObteTro;

/**
 * The table a query's FROM names, resolved through the connection: its columns.
 */
public class LinkedResult {

    private final ColumnInfo[] columns;

    public LinkedResult(ColumnInfo[] columns) {
        // The array is kept as given; getColumns returns this same array.
        this.columns = columns;
    }

    public ColumnInfo[] getColumns() {
        return columns;
    }
}
