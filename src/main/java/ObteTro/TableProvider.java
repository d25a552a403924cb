package ObteTro;

/**
 * Reads the rows of the table a query names, through a request executor, into the executor's
 * result writer.
 */
public interface TableProvider {

    /** The prefix of the provider's table names; "" for none. */
    String getPrefix();

    void loadRestTables(RequestExecutor executor) throws DataException;
}
