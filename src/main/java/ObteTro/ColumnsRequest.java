package ObteTro;

/**
 * Reads the columns of the table TableName (a table, a sheet, or a range such as Sheet1!A1:C9;
 * every table when it is not given) with ExcelTableReader: a row per table with its tablename
 * and its columnname and columnType values.
 */
public class ColumnsRequest implements ScriptEnvironment.Operation {

    @Override
    public void run(OperationContext ctx) throws DataException {
        String table = ctx.getProperty("TableName");
        // A qualified range such as Sheet1!A1:C9 is split by ReferenceUtil; any other name is the
        // table, with a null range.
        String[] ref = ReferenceUtil.isQualifiedRange(table) ? ReferenceUtil.splitReference(table) : new String[]{table, null};
        new ExcelTableReader().loadTable(ctx, ref[0], ref[1]);
    }
}
