package ObteTro;

/**
 * Fetches one page of a range or table, queryURL in format, with
 * ExcelTableReader.loadNamedRange: each row as it writes it, with rows@next, the rows read
 * before this page.
 */
public class RestRangeRequest implements ScriptEnvironment.Operation {

    @Override
    public void run(OperationContext ctx) throws DataException {
        // Read once before loading, so every row of this page carries the same rows@next.
        String read = ctx.getProperty("rows@next");
        OperationContext page = new OperationContext(ctx.getProperties(), ctx.getSession(), row -> {
            for (String name : row.names()) {
                ctx.setOutput(name, row.get(name));
            }
            // Set after the row's fields, so a field named rows@next is overwritten.
            ctx.setOutput("rows@next", read);
            ctx.pushOutput();
        });
        new ExcelTableReader().loadNamedRange(page, ctx.getProperty("queryURL"), ctx.getProperty("format"));
    }
}
