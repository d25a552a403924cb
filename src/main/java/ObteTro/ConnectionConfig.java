package ObteTro;

/**
 * A driver connection's settings: the read-only session and the dynamics flag. A session's
 * settings are a fresh copy of the connection's.
 */
public class ConnectionConfig {

    public boolean readOnly;
    public boolean dynamics;

    public ConnectionConfig() {
    }

    /**
     * Both fields are copied, so changing a session's settings leaves the connection's as they
     * were.
     */
    public ConnectionConfig(ConnectionConfig from) {
        readOnly = from.readOnly;
        dynamics = from.dynamics;
    }
}
