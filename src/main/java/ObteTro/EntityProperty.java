package ObteTro;

/**
 * A property of an OData entity or complex type: its name, its type (such as Edm.String, or a
 * complex type's qualified name) and whether it may be null.
 */
public class EntityProperty {

    public final String name;
    public final String type;
    public final boolean nullable;

    /**
     * All fields are final; a property does not change once built.
     */
    public EntityProperty(String name, String type, boolean nullable) {
        this.name = name;
        this.type = type;
        this.nullable = nullable;
    }
}
