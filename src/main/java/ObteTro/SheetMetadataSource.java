/*
 * Declares sheet metadata lookups keyed by book name: a sheet's records, whether a sheet exists as
 * a table, which sheet holds a column, and a book's key.
 */
package ObteTro;

import java.io.IOException;

public interface SheetMetadataSource extends ProviderService {

    SheetRecord[] getRecords(String bookName, String connectionId, String sheetName)
            throws IOException, DataException;

    boolean hasTable(String bookName, String sheetName)
            throws IOException, DataException;

    String findSheetName(String bookName, String columnName)
            throws IOException, DataException;

    String getSheetKey(String bookName)
            throws IOException, DataException;

}
