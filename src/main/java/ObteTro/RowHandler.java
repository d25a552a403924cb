package ObteTro;

/**
 * Takes the rows a request fetched, one at a time, each shown through a RowResult.
 */
public interface RowHandler {

    /**
     * The same writer object is passed for every row of a request.
     */
    void addRow(ResultWriter row) throws DataException;
}
