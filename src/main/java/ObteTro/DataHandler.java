package ObteTro;

/**
 * A connection as the Excel Services settings take it: the properties it was opened with.
 */
public interface DataHandler {

    /**
     * The Excel Services settings read the connection's values from this set.
     */
    PropertySet getConnectionProperties();
}
