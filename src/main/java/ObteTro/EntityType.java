package ObteTro;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An entity or complex type of OData service metadata: its name, the namespace of its schema,
 * its properties and the names of its key properties.
 */
public class EntityType {

    public final String name;
    public final String namespace;
    public final List<EntityProperty> properties = new ArrayList<>();
    /**
     * Keys are property names; the HashSet keeps no order, while properties keep the order they
     * are added in.
     */
    public final Set<String> keys = new HashSet<>();

    public EntityType(String name, String namespace) {
        this.name = name;
        this.namespace = namespace;
    }
}
