package ObteTro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Named string properties, matched in any case, each holding one or more values by index.
 */
public class PropertySet {

    /**
     * Because the map is case-insensitive, "User" and "user" are one name, and names() lists names
     * in sorted order.
     */
    private final Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * The first value of the name, or null.
     */
    public String get(String name) {
        return get(name, 0);
    }

    public String get(String name, int index) {
        List<String> list = values.get(name);
        // A negative index is not caught here and throws from List.get.
        return list == null || index >= list.size() ? null : list.get(index);
    }

    public int count(String name) {
        List<String> list = values.get(name);
        return list == null ? 0 : list.size();
    }

    /**
     * Makes value the name's only value.
     */
    public void set(String name, String value) {
        // A fresh list replaces every earlier value of the name, not just the first.
        List<String> list = new ArrayList<>();
        list.add(value);
        values.put(name, list);
    }

    /**
     * Sets the value at index, filling any values before it with null.
     */
    public void setAt(String name, String value, int index) {
        List<String> list = values.computeIfAbsent(name, k -> new ArrayList<>());
        // Example: setAt("a", "x", 2) on an absent name gives [null, null, "x"].
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, value);
    }

    /**
     * Adds value after the name's values.
     */
    public void add(String name, String value) {
        // count is the next free index, so add never overwrites a value.
        setAt(name, value, count(name));
    }

    public Set<String> names() {
        return values.keySet();
    }
}
