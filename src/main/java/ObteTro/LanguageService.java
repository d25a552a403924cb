package ObteTro;

import java.util.HashMap;
import java.util.Map;

/**
 * The script language's service: named property sets, such as "_connection", kept while the
 * service lives.
 */
public class LanguageService {

    private final Map<String, PropertySet> sets = new HashMap<>();

    /**
     * The set of that name; an empty one is made on first use.
     */
    public PropertySet getProperties(String name) {
        // The same name always returns the same set, so values put in it persist. Names are
        // matched exactly, case included.
        return sets.computeIfAbsent(name, k -> new PropertySet());
    }
}
