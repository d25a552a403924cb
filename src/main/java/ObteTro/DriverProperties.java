package ObteTro;

/**
 * What a driver configuration tells of its JDBC driver: whether the driver reads files.
 */
public class DriverProperties {

    /**
     * False unless a driver configuration sets it.
     */
    public boolean fileBased;
}
