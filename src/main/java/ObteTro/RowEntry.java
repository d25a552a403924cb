package ObteTro;

import java.util.LinkedHashMap;
import java.util.function.BiConsumer;

/**
 * A row of named text values in the order they were set: a script's input, its variables from a
 * path, or a row it writes.
 */
public class RowEntry extends LinkedHashMap<String, String> {

    /** Sets all of e's values here; a name already here takes e's value. */
    public void addAll(RowEntry e) {
        putAll(e);
    }

    /** Adds e's values; a name already here keeps its value unless overwrite. */
    public void append(RowEntry e, boolean overwrite) {
        // Either way a name already present keeps its place in the insertion order.
        BiConsumer<String, String> add = overwrite ? this::put : this::putIfAbsent;
        e.forEach(add);
    }

    /** Removes the value of that name; null removes all. */
    public void clear(String name) {
        // null means every name, so a null key cannot be removed on its own.
        if (name == null) {
            clear();
        } else {
            remove(name);
        }
    }

    /** A new row with e's values appended as append does. */
    public static RowEntry copy(RowEntry e, boolean overwrite) {
        RowEntry row = new RowEntry();
        // On a new row overwrite changes nothing, since no name is present yet.
        row.append(e, overwrite);
        return row;
    }
}
