/*
 * Parses the whole text with the nested Reader into maps, lists, strings, booleans and null.
 * select then walks each row path over that tree, and fields writes each reached node into an
 * XmlRecord. The extra fields are read once per parse through the inherited extraPaths() and
 * handed to addRow with every row. The setters and setMappings must run before parse, since parse
 * reads strict, flatten, showEmptyRows and paths as they stand then.
 */
package ObteTro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns a JSON response into DataRecord rows. A path starts at the document, named "json" (a
 * path without it is taken below it); a step that meets an array takes each item, and "[i]" on a
 * step says so. Each value at a row path is a row, its members flattened into fields named by
 * key and array index joined with "_" ("_0_v", "_0_fv", "name"), plus the mapped extra fields.
 */
public class JsonRowParser extends XmlRowParser {

    private boolean strict = true;
    private boolean flatten;
    private boolean showEmptyRows = true;

    public JsonRowParser(OperationContext context) {
        super(context);
    }

    /**
     * Whether text after the JSON value is an error (true, the default) or ignored.
     */
    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    /**
     * Whether a row's nested objects and arrays become fields too, or only its own values.
     */
    public void setFlatten(boolean flatten) {
        this.flatten = flatten;
    }

    /**
     * Whether rows whose values are all null or empty are kept.
     */
    public void setShowEmptyRows(boolean showEmptyRows) {
        this.showEmptyRows = showEmptyRows;
    }

    /**
     * As the XML form, with a list of row paths; a value that more than one path reaches is one
     * row.
     */
    public void setMappings(Map<?, ?> map, ArrayList<String> paths, boolean localNames) {
        this.elementMap = map;
        this.paths = paths;
        this.localNames = localNames;
    }

    @Override
    public void parse(String data) throws DataException {
        Object root;
        try {
            Reader reader = new Reader(data);
            root = reader.value();
            reader.space();
            // After the value only whitespace may remain when strict. For example, "{} x" leaves
            // pos at 3 of 4 and fails, while "{}  " ends at 4 and passes.
            if (strict && reader.pos < data.length()) {
                throw new IllegalArgumentException("text after the value at " + reader.pos);
            }
        } catch (RuntimeException e) {
            throw DataErrors.create("The response from [{0}] is not valid JSON: {1}",
                    new Object[]{context.getProperty("url"), ErrorDetail.describe(e)});
        }
        Map<String, String> extras = new LinkedHashMap<>();
        // Each extra takes the first node its path reaches. An object, an array or no match gives
        // null, and a number keeps its JSON text.
        extraPaths().forEach((name, path) -> {
            List<Object> found = select(root, path);
            Object value = found.isEmpty() ? null : found.get(0);
            extras.put(name, value instanceof Map || value instanceof List ? null : value == null ? null : value.toString());
        });
        // Identity, not equals, decides repeats. A node reached by two paths gives one row, while
        // two equal but separate objects still give two.
        Set<Object> done = Collections.newSetFromMap(new IdentityHashMap<>());
        for (String path : paths) {
            for (Object row : select(root, path)) {
                if (!done.add(row)) {
                    continue;
                }
                XmlRecord record = (XmlRecord) ReaderFactory.create();
                // Only the row node is passed as top, so without flatten its nested objects and
                // arrays add no fields.
                fields(row, "", record, true);
                // A row with no fields also counts as empty, so it is dropped when showEmptyRows
                // is off.
                boolean empty = true;
                for (String value : record.getMappings().getEntries().values()) {
                    empty &= ConfigUtil.isNullOrEmpty(value);
                }
                if (showEmptyRows || !empty) {
                    addRow(record, extras);
                }
            }
        }
    }

    /**
     * Steps are matched member by member from the root, so "items/name" becomes json, items, name.
     * An array value is spread into its items before the next step, and nodes that are not objects
     * drop out.
     */
    private List<Object> select(Object root, String path) {
        List<String> steps = new ArrayList<>(List.of(path.replaceFirst("^/", "").split("/")));
        if (!steps.get(0).equals("json")) {
            steps.add(0, "json");
        }
        List<Object> found = new ArrayList<>(List.of(root));
        // The json step is the root itself, so matching starts at the second step.
        for (String step : steps.subList(1, steps.size())) {
            String key = name(step.replaceFirst("\\[.*]$", ""));
            List<Object> next = new ArrayList<>();
            for (Object node : found) {
                if (node instanceof Map) {
                    for (Map.Entry<?, ?> member : ((Map<?, ?>) node).entrySet()) {
                        // Both keys pass through the inherited name() before comparing, and every
                        // matching member is followed.
                        if (name(member.getKey().toString()).equals(key)) {
                            if (member.getValue() instanceof List) {
                                next.addAll((List<?>) member.getValue());
                            } else {
                                next.add(member.getValue());
                            }
                        }
                    }
                }
            }
            found = next;
        }
        return found;
    }

    /**
     * A scalar becomes one field under the key built so far, so a scalar row has the empty key. An
     * array adds "_" and the index to the key, so a row [a, b] gives fields "_0" and "_1".
     */
    private void fields(Object value, String key, XmlRecord record, boolean top) {
        if (value instanceof Map) {
            if (top || flatten) {
                for (Map.Entry<?, ?> member : ((Map<?, ?>) value).entrySet()) {
                    fields(member.getValue(), join(key, name(member.getKey().toString())), record, false);
                }
            }
        } else if (value instanceof List) {
            if (top || flatten) {
                List<?> items = (List<?>) value;
                for (int i = 0; i < items.size(); i++) {
                    fields(items.get(i), key + "_" + i, record, false);
                }
            }
        } else {
            // Null stays null; strings, booleans and number texts are stored by toString.
            record.add(key, value == null ? null : value.toString());
        }
    }

    /**
     * Reads JSON text into maps, lists, strings, booleans and null; a number keeps its text.
     */
    private static final class Reader {

        private final String s;
        /**
         * pos is the next unread character. All the reading methods share it, and parse reads it
         * after the value.
         */
        private int pos;

        Reader(String s) {
            this.s = s;
        }

        void space() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        /**
         * take skips whitespace first and consumes c only when it matches.
         */
        boolean take(char c) {
            space();
            if (pos < s.length() && s.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        void expect(char c) {
            if (!take(c)) {
                throw new IllegalArgumentException("'" + c + "' expected at " + pos);
            }
        }

        Object value() {
            space();
            if (take('{')) {
                Map<String, Object> map = new LinkedHashMap<>();
                // An empty object or array closes at once. Otherwise items are read while a comma
                // follows, then the closing bracket is required. A trailing comma fails, because
                // the next read finds no value or key; a repeated key keeps its last value.
                if (!take('}')) {
                    do {
                        space();
                        String key = string();
                        expect(':');
                        map.put(key, value());
                    } while (take(','));
                    expect('}');
                }
                return map;
            }
            if (take('[')) {
                List<Object> list = new ArrayList<>();
                if (!take(']')) {
                    do {
                        list.add(value());
                    } while (take(','));
                    expect(']');
                }
                return list;
            }
            if (pos < s.length() && s.charAt(pos) == '"') {
                return string();
            }
            int start = pos;
            // Literals and numbers are scanned as one run of the characters they can hold, then
            // checked whole. "-1.5e3" is kept as text and "true" becomes a Boolean, while "tru" or
            // an empty run fails.
            while (pos < s.length() && "+-.eE0123456789truefalsn".indexOf(s.charAt(pos)) >= 0) {
                pos++;
            }
            String word = s.substring(start, pos);
            if (word.equals("true") || word.equals("false")) {
                return Boolean.valueOf(word);
            } else if (word.equals("null")) {
                return null;
            } else if (word.matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?")) {
                return word;
            }
            throw new IllegalArgumentException("value expected at " + start);
        }

        String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            // Text that ends before the closing quote fails at the final expect.
            while (pos < s.length() && s.charAt(pos) != '"') {
                char c = s.charAt(pos++);
                // A backslash takes the next character. n, t, r, b and f become control
                // characters, and any other, such as a quote or slash, is kept as it is.
                if (c == '\\' && pos < s.length()) {
                    c = s.charAt(pos++);
                    switch (c) {
                        case 'n': c = '\n'; break;
                        case 't': c = '\t'; break;
                        case 'r': c = '\r'; break;
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'u':
                            // Exactly four hex digits are read. If fewer remain, the exception is
                            // reported by parse as invalid JSON.
                            c = (char) Integer.parseInt(s.substring(pos, pos + 4), 16);
                            pos += 4;
                            break;
                        default:
                            break;
                    }
                }
                sb.append(c);
            }
            expect('"');
            return sb.toString();
        }
    }
}
