package ObteTro;

/**
 * The workflow connection, the data handler that driver configurations are built over.
 */
public class DataConnection implements DataHandler {

    private final PropertySet connectionProperties = new PropertySet();

    @Override
    public PropertySet getConnectionProperties() {
        return connectionProperties;
    }
}
