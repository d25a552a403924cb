package ObteTro;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a record by name, in the order they were read.
 */
public class RecordMappings {

    private final Map<String, String> entries = new LinkedHashMap<>();

    public Map<String, String> getEntries() {
        // The live map is returned, and callers add fields through it.
        return entries;
    }
}
