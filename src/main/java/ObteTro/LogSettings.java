package ObteTro;

/**
 * The provider's log settings: the table log entries are written to (none when empty).
 */
public final class LogSettings {

    /**
     * Static, so one value serves every user of the class. It starts null.
     */
    public static String logTableName;

    private LogSettings() {
    }
}
