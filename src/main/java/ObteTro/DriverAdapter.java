package ObteTro;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;

/**
 * Base of the JDBC driver adapters: loads a driver through loadDriver and connects with it.
 */
public abstract class DriverAdapter {

    /**
     * The data handler the adapter connects for.
     */
    protected final DataHandler handler;

    protected DriverAdapter(DataHandler handler) {
        this.handler = handler;
    }

    /**
     * Loads the JDBC driver for the driver name, URL and settings.
     */
    protected abstract DriverInfo loadDriver(String driverName, String url, HashMap<String, String> cfg) throws Exception;

    /**
     * The class name of the driver the adapter loads.
     */
    public abstract String getDriverClassName();

    /**
     * Loads the driver and connects to the URL, the settings passed as connection properties.
     */
    public Connection connect(String driverName, String url, HashMap<String, String> cfg) throws Exception {
        Properties props = new Properties();
        // Every setting becomes a connection property under the same name.
        props.putAll(cfg);
        // The driver comes from the subclass's loadDriver and is used directly, not found through
        // DriverManager.
        Connection conn = loadDriver(driverName, url, cfg).connect(url, props);
        // Driver.connect gives null for a URL the driver does not handle; this makes it an error
        // naming the driver class.
        if (conn == null) {
            throw new SQLException(getDriverClassName() + " does not accept the URL " + url);
        }
        return conn;
    }
}
