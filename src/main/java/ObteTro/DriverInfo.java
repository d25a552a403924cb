package ObteTro;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

/**
 * A loaded JDBC driver.
 */
public final class DriverInfo {

    private final Driver driver;

    private DriverInfo(Driver driver) {
        this.driver = driver;
    }

    /**
     * Loads the named driver class and makes an instance of it.
     */
    public static DriverInfo forClassName(String className) throws ReflectiveOperationException {
        // Built through the public no-argument constructor; a class that is not a Driver throws
        // ClassCastException.
        return new DriverInfo((Driver) Class.forName(className).getDeclaredConstructor().newInstance());
    }

    /**
     * Connects through the driver; null when the driver does not take the URL.
     */
    public Connection connect(String url, Properties props) throws SQLException {
        return driver.connect(url, props);
    }
}
