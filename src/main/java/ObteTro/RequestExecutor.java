package ObteTro;

import java.util.Map;
import java.util.function.Consumer;

/**
 * The query context as it runs requests for a table provider: each row a request fetches is
 * handed to the provider's row handler.
 */
public class RequestExecutor extends QueryContext {

    public RequestExecutor(Map<String, Object> objects, PropertySet properties, Consumer<PropertySet> rows) {
        super(objects, properties, rows);
    }

    /**
     * Runs the request with the parameters and hands each row it fetched to the handler, all
     * through one RowResult, so that the property names the handler adds hold for every row.
     */
    public void execute(Operation request, PropertySet parameters, RowHandler handler) throws DataException {
        // One RowResult serves every row, so names the handler maps on the first row hold for
        // later rows.
        RowResult result = new RowResult();
        for (PropertySet row : invoke(request, parameters)) {
            // The RowResult moves on to the next row; a handler that keeps a row must call getRow.
            result.setRow(row);
            handler.addRow(result);
        }
    }
}
