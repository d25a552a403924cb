package ObteTro;

/**
 * Resolves metadata references.
 */
public interface SheetResolver {

    /**
     * Renames a table.
     */
    void renameTable(
            String bookName, String from, String to) throws DataException;

    /**
     * Gets metadata for the given column.
     */
    ColumnMetadata getColumn(
            String bookName, int column) throws DataException;
}
