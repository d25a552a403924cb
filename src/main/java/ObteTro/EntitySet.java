package ObteTro;

/**
 * An entity set of an OData service: its name and the type of its entries.
 */
public class EntitySet {

    public final String name;
    public final EntityType entityType;

    /**
     * entityType gives the properties and keys of every entry in the set.
     */
    public EntitySet(String name, EntityType entityType) {
        this.name = name;
        this.entityType = entityType;
    }
}
