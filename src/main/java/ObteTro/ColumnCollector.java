package ObteTro;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Collects the columns of an entity type's properties. A property of a complex type is, when the
 * collector is recursive, collected part by part (named Property_Part), else as one column of
 * that type. A name already collected since the last reset is not collected again.
 */
public class ColumnCollector {

    private boolean recursive = true;
    private final Set<String> names = new HashSet<>();

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    /** Forgets the names collected, before the next entity set. */
    public void reset() {
        names.clear();
    }

    /**
     * Adds the columns of property, of the entity type type, to columns, their names after
     * namePrefix. Only a top-level property can be a key; visited holds the complex types being
     * collected, so that a type holding itself ends. The set and path names and the parent
     * column are the caller's and are handed on unchanged.
     */
    public void collect(List<? super PropertyColumn> columns, ServiceMetadata metadata, String setName, EntityType type,
            EntityProperty property, String namePrefix, String path, boolean topLevel, String rootSet,
            Hashtable<String, Boolean> visited, PropertyColumn parent) {
        // When not recursive the type is not looked up, and every property becomes one column.
        EntityType complex = recursive ? metadata.findType(property.type) : null;
        // put returns null only for a type not already being collected. A type holding itself
        // becomes one column at its second meeting instead of recursing without end.
        if (complex != null && visited.put(property.type, true) == null) {
            for (EntityProperty part : complex.properties) {
                // Parts are named after the property: part City of Address gives "Address_City".
                // Nested parts are never keys.
                collect(columns, metadata, setName, type, part, namePrefix + property.name + "_", path, false, rootSet,
                        visited, parent);
            }
            // Removed after its parts, so the same complex type under a sibling property is
            // expanded again.
            visited.remove(property.type);
        } else if (names.add(namePrefix + property.name)) {
            // A key needs both a top-level property and its name in type.keys. The flag passed is
            // required, the negation of nullable.
            columns.add(new PropertyColumn(type.name, namePrefix + property.name, property.type,
                    topLevel && type.keys.contains(property.name), !property.nullable, type.namespace));
        }
    }
}
