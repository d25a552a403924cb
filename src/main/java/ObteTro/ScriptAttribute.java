package ObteTro;

/**
 * An attribute of a keyword element: its name and value as written.
 */
public class ScriptAttribute {

    private final String name;
    private final String value;

    /**
     * Name and value are held exactly as passed; neither is checked, trimmed or unquoted here.
     */
    public ScriptAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
