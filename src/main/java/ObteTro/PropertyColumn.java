package ObteTro;

/**
 * A column that an entity type's property gives: the entity type's name, the column's name and
 * type, whether it is a key or required, and the namespace of the type's schema.
 */
public class PropertyColumn {

    public final String entityName;
    public final String name;
    public final String type;
    public final boolean key;
    public final boolean required;
    public final String namespace;

    /**
     * All fields are stored as given, with no checks, and never change afterwards.
     */
    public PropertyColumn(String entityName, String name, String type, boolean key, boolean required, String namespace) {
        this.entityName = entityName;
        this.name = name;
        this.type = type;
        this.key = key;
        this.required = required;
        this.namespace = namespace;
    }
}
