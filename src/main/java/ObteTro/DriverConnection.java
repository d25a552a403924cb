package ObteTro;

/**
 * Base of the driver connections: built over a ConnectionConfig, it opens sessions whose settings
 * setSessionOption makes.
 */
public abstract class DriverConnection {

    /**
     * The connection's own settings, copied for each session.
     */
    protected final ConnectionConfig config;
    /**
     * The current session's settings.
     */
    protected ConnectionConfig settings;

    protected DriverConnection(ConnectionConfig config) {
        this.config = config;
    }

    /**
     * The type of the data source.
     */
    public abstract String getDriverName();

    /**
     * Opens a session and gives its settings.
     */
    public ConnectionConfig openSession(boolean readOnly) throws Exception {
        // The settings returned are the ones setSessionOption just made, so an override of it must
        // set settings.
        setSessionOption(readOnly);
        return settings;
    }

    /**
     * Makes the session's settings and stores the read-only option in them.
     */
    protected void setSessionOption(boolean readOnly) throws Exception {
        // Each call replaces the previous session's settings with a new object made by
        // createSettings.
        settings = createSettings();
        settings.readOnly = readOnly;
    }

    /**
     * A fresh settings object, copied from the connection's settings.
     */
    protected ConnectionConfig createSettings() {
        // Subclasses can override this to make their own settings type.
        return new ConnectionConfig(config);
    }
}
