package ObteTro;

/**
 * A sheet or table of a workbook as the service reports it: TableName and TableRange (a sheet's
 * range is its own name, a table's such as Sheet1!A1:C9).
 */
public class RangeRow extends DataRow {
}
