/*
 * Stand-in for the outside AlloyDB JDBC driver class of this name that AlloyDbConnector loads,
 * which can't be had here. AlloyDB speaks PostgreSQL's protocol, so this driver takes
 * "jdbc:alloydb:Name=Value;..." URLs (Server, Port, Database, User, Password) and hands the
 * connection on to PostgreSQL's JDBC driver.
 */
package cdata.jdbc.alloydb;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

public class AlloyDBDriver implements Driver {

    private static final String PREFIX = "jdbc:alloydb:";
    private final Driver pg = new org.postgresql.Driver();

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Map<String, String> parts = new HashMap<>();
        for (String pair : url.substring(PREFIX.length()).split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                parts.put(pair.substring(0, eq).trim().toLowerCase(Locale.ROOT), pair.substring(eq + 1).trim());
            }
        }
        Properties props = new Properties();
        props.putAll(info);
        for (String key : new String[] {"user", "password"}) {
            if (parts.containsKey(key)) {
                props.setProperty(key, parts.get(key));
            }
        }
        return pg.connect("jdbc:postgresql://" + parts.getOrDefault("server", "localhost") + ":"
                + parts.getOrDefault("port", "5432") + "/" + parts.getOrDefault("database", ""), props);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return pg.getPropertyInfo("jdbc:postgresql:", info);
    }

    @Override
    public int getMajorVersion() {
        return pg.getMajorVersion();
    }

    @Override
    public int getMinorVersion() {
        return pg.getMinorVersion();
    }

    @Override
    public boolean jdbcCompliant() {
        return pg.jdbcCompliant();
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return pg.getParentLogger();
    }
}
