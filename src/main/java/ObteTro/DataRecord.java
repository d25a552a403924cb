package ObteTro;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * One row read from a response: named fields, read by name or counted with a "*" pattern.
 */
public abstract class DataRecord {

    public abstract RecordMappings getMappings();

    /**
     * The field's value, or null; a name with "*" gives how many field names it matches, "*"
     * standing for any text: "*_fv" counts "c_fv", "c_1_fv" and so on.
     */
    public String getValue(String name) {
        Map<String, String> fields = getMappings().getEntries();
        if (!name.contains("*")) {
            return fields.get(name);
        }
        // Quotes the whole name and reopens the quote around each "*" as ".*", so "." or "+" in a
        // name match only themselves.
        Pattern pattern = Pattern.compile(("\\Q" + name + "\\E").replace("*", "\\E.*\\Q"));
        int count = 0;
        for (String key : fields.keySet()) {
            if (pattern.matcher(key).matches()) {
                count++;
            }
        }
        // A count is returned as text, e.g. "2", never null, even when nothing matches.
        return String.valueOf(count);
    }
}
