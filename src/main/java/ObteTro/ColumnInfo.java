package ObteTro;

/**
 * Describes one column of query metadata: its name and its java.sql.Types type.
 */
public class ColumnInfo {

    private final String name;
    private final int type;

    public ColumnInfo(String name, int type) {
        // type is a java.sql.Types constant, kept as given.
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
