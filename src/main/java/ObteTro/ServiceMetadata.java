package ObteTro;

import java.util.ArrayList;
import java.util.List;

/**
 * The metadata ($metadata) of an OData service: its schemas.
 */
public class ServiceMetadata {

    public final List<MetadataSchema> schemas = new ArrayList<>();

    /** The entity or complex type of the qualified name (Namespace.Name), or null. */
    public EntityType findType(String qualifiedName) {
        for (MetadataSchema schema : schemas) {
            for (EntityType type : schema.types) {
                // Matches the whole Namespace.Name exactly and case-sensitively, e.g. Sales.Order;
                // the first match across all schemas wins.
                if ((schema.namespace + "." + type.name).equals(qualifiedName)) {
                    return type;
                }
            }
        }
        return null;
    }
}
