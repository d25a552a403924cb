package ObteTro;

/**
 * Driver specific configuration over a workflow connection; gives the driver's properties.
 */
public class DriverConfig {

    /**
     * The workflow connection the configuration is for.
     */
    protected final DataConnection connection;

    public DriverConfig(DataConnection conn) {
        connection = conn;
    }

    /**
     * The driver's properties; the base gives the defaults.
     */
    public DriverProperties getDriverProperties() {
        // A new default object on each call; a subclass can override this to report values such as
        // fileBased.
        return new DriverProperties();
    }
}
