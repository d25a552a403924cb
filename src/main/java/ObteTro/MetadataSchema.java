package ObteTro;

import java.util.ArrayList;
import java.util.List;

/**
 * One schema of OData service metadata: its namespace, its entity and complex types and the
 * entity sets of its containers.
 */
public class MetadataSchema {

    /**
     * MetadataLoader fills the lists after construction. types holds complex types as well as
     * entity types.
     */
    public final String namespace;
    public final List<EntityType> types = new ArrayList<>();
    public final List<EntitySet> entitySets = new ArrayList<>();

    public MetadataSchema(String namespace) {
        this.namespace = namespace;
    }
}
