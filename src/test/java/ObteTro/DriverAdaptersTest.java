/*
 * Tests the driver adapters: the AlloyDB connector against a running local PostgreSQL server, the
 * name checks for AlloyDB, Avro and Dynamics 365 drivers, Avro's file-based properties, and
 * Dynamics 365 sessions. The server's host, port, database and login come from pg, so the
 * connection test can point anywhere without code changes.
 */
package ObteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import org.junit.jupiter.api.Test;

class DriverAdaptersTest {

    /** The local PostgreSQL server's setting: system property pg.NAME, else env, else default. */
    static String pg(String name, String env, String dflt) {
        // A system property wins over the environment; a set but empty value gives the default, so
        // an empty system property also hides the environment variable.
        String v = System.getProperty("pg." + name, System.getenv(env));
        return v == null || v.isEmpty() ? dflt : v;
    }

    /**
     * Builds the semicolon-separated Key=Value list that follows "jdbc:alloydb:".
     */
    static String server() {
        return "Server=" + pg("host", "PGHOST", "127.0.0.1") + ";Port=" + pg("port", "PGPORT", "5432")
                + ";Database=" + pg("db", "PGDATABASE", "obtetro");
    }

    static HashMap<String, String> login() {
        HashMap<String, String> cfg = new HashMap<>();
        cfg.put("user", pg("user", "PGUSER", "obtetro"));
        cfg.put("password", pg("password", "PGPASSWORD", "obtetro"));
        return cfg;
    }

    static Connection postgres() throws SQLException {
        HashMap<String, String> cfg = login();
        return DriverManager.getConnection("jdbc:postgresql://" + pg("host", "PGHOST", "127.0.0.1") + ":"
                + pg("port", "PGPORT", "5432") + "/" + pg("db", "PGDATABASE", "obtetro"), cfg.get("user"), cfg.get("password"));
    }

    @Test
    void alloyDbConnectorConnectsAndRunsAQuery() throws Exception {
        AlloyDbConnector adapter = new AlloyDbConnector(new DataConnection());
        // The driver name given is ignored: the AlloyDB driver class is always loaded.
        try (Connection c = adapter.connect("org.postgresql.Driver", "jdbc:alloydb:" + server(), login());
             ResultSet rs = c.createStatement().executeQuery("SELECT 6 * 7, current_user")) {
            assertTrue(rs.next());
            assertEquals(42, rs.getInt(1));
            assertEquals(login().get("user"), rs.getString(2));
        }
        // With an empty driver name and a plain PostgreSQL URL, the error message must name the
        // adapter's own driver class.
        SQLException e = assertThrows(SQLException.class,
                () -> adapter.connect("", "jdbc:postgresql://127.0.0.1/x", login()));
        assertTrue(e.getMessage().contains(adapter.getDriverClassName()));
    }

    @Test
    void driverNamesAnswerByNameClassAndCase() {
        // The URL prefix check ignores case, and the full driver class name matches too.
        assertTrue(AlloyDbConnector.isAlloyDbUrl("jdbc:ALLOYDB:Server=x"));
        assertTrue(AlloyDbConnector.isAlloyDbUrl("cdata.jdbc.alloydb.AlloyDBDriver"));
        assertFalse(AlloyDbConnector.isAlloyDbUrl("jdbc:postgresql://h/db"));
        assertTrue(AvroDriverConfig.isAvroDriver("AVRO"));
        assertTrue(AvroDriverConfig.isAvroDriver("cdata.jdbc.avro.AvroDriver"));
        // "avro2" must not match, so the name is compared whole, not as a prefix.
        assertFalse(AvroDriverConfig.isAvroDriver("avro2"));
        assertTrue(Dynamics365Connection.acceptsUrl("dynamics365"));
        assertTrue(Dynamics365Connection.acceptsUrl("cdata.jdbc.dynamics365.Dynamics365Driver"));
        // Dynamics 365 takes the short name or the class name but not a jdbc: URL.
        assertFalse(Dynamics365Connection.acceptsUrl("jdbc:dynamics365:x"));
        // Null, empty and blank names are all rejected.
        for (String empty : new String[] {null, "", " "}) {
            assertFalse(AlloyDbConnector.isAlloyDbUrl(empty));
            assertFalse(Dynamics365Connection.acceptsUrl(empty));
        }
        assertFalse(AvroDriverConfig.isAvroDriver(""));
        assertFalse(AvroDriverConfig.isAvroDriver(null));
    }

    @Test
    void avroPropertiesAreFileBased() {
        // Only the Avro configuration marks its driver properties as file based.
        assertTrue(new AvroDriverConfig(new DataConnection()).getDriverProperties().fileBased);
        assertFalse(new DriverConfig(new DataConnection()).getDriverProperties().fileBased);
    }

    @Test
    void dynamics365SessionHasFreshSettingsWithDynamicsOn() throws Exception {
        ConnectionConfig config = new ConnectionConfig();
        Dynamics365Connection conn = new Dynamics365Connection(config);
        // openSession(true) must return a new ConnectionConfig with dynamics on, leave the parent
        // unchanged, and give a new object on each call.
        ConnectionConfig session = conn.openSession(true);
        assertTrue(session.dynamics);
        assertFalse(session.readOnly, "the parent's read-only option is replaced by fresh settings");
        assertNotSame(config, session);
        assertFalse(config.dynamics);
        assertNotSame(session, conn.openSession(false));
    }
}
