package ObteTro;

/**
 * A table name as the connection's service spells it.
 */
public class ResolvedTable {

    private final String name;

    public ResolvedTable(String name) {
        // The name is kept exactly as given, with no case change.
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
