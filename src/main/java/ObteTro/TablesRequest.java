package ObteTro;

/**
 * Lists the tables of the workbook at url (in format) with ExcelTableReader: a row per table
 * with its tablename.
 */
public class TablesRequest implements ScriptEnvironment.Operation {

    @Override
    public void run(OperationContext ctx) throws DataException {
        RequiredProperties.check("url", ctx);
        RequiredProperties.check("format", ctx);
        // Both properties are checked before the workbook is read, and each table name gives one
        // output row.
        for (String table : new ExcelTableReader().listTableNames(ctx, ctx.getProperty("url"), ctx.getProperty("format"))) {
            ctx.setOutput("tablename", table);
            ctx.pushOutput();
        }
    }
}
