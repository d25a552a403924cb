package ObteTro;

/**
 * Connects to Dynamics365.
 */
public class Dynamics365Connection extends DriverConnection {

    public Dynamics365Connection(final ConnectionConfig config) {
        super(config);
    }

    /**
     * Returns the type of the data source.
     * @return The type of the data source.
     */
    @Override
    public String getDriverName() {
        return "Dynamics365";
    }

    /**
     * The parent sets its session options first, then initState replaces the settings object, so
     * anything the parent stored there is discarded.
     */
    @Override
    protected void setSessionOption(final boolean readOnly) throws Exception {
        super.setSessionOption(readOnly);

        initState();
    }

    /**
     * Returns true if the provided URL should be handled by the driver and
     * connection represented by the implementing class.
     *
     * @param url The provided URL to check.
     * @return True if the URL should be handled by the driver, otherwise false.
     */
    public static boolean acceptsUrl(final String url) {
        // Matches either the bare source name or the driver class name, both ignoring case; an
        // empty URL never matches.
        return !ConfigUtil.isEmpty(url) && (ConfigUtil.equalsIgnoreCase(url, "Dynamics365")
                                                     || ConfigUtil.equalsIgnoreCase(url, "cdata.jdbc.dynamics365.Dynamics365Driver"));
    }

    private void initState() {
        // Fresh settings each time, with the dynamics flag turned on afterwards.
        settings = createSettings();
        settings.dynamics = true;
    }
}
