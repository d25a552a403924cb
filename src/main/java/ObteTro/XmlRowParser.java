package ObteTro;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Turns an XML response into DataRecord rows: one row per element at the row path (such as
 * "/entry/content/x:range/x:row"), its descendants flattened into fields named by their path
 * below the row joined with "_", a repeated element numbered from its second time ("c_v",
 * "c_fv", "c_1_v", ...), plus extra fields that the element map takes from other paths. A step
 * of a path may require an attribute value ("link[@rel='next']"), and an extra field's path may
 * end in an attribute ("/feed/link[@rel='next']/@href").
 */
public class XmlRowParser {

    private static final Pattern ATTRIBUTE_TEST = Pattern.compile("(.+)\\[@(.+)='(.*)']");

    protected final OperationContext context;
    protected final ArrayList<DataRecord> rows = new ArrayList<>();
    protected Map<?, ?> elementMap;
    protected List<String> paths = new ArrayList<>();
    protected boolean localNames;

    public XmlRowParser(OperationContext context) {
        this.context = context;
    }

    /**
     * Sets the extra fields (map entries "elementmappath#n" and "elementmapname#n", n from 1; may
     * be null), the row path, and whether namespace prefixes are dropped from names and paths.
     */
    public void setMappings(Map<?, ?> map, String path, boolean localNames) {
        this.elementMap = map;
        // Only this first path is used by parse.
        this.paths = List.of(path);
        this.localNames = localNames;
    }

    public void parse(String data) throws DataException {
        Element root;
        try {
            // The default factory is not namespace aware, so tag names keep their prefix ("x:row")
            // and name() decides whether it counts.
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(data))).getDocumentElement();
        } catch (Exception e) {
            throw DataErrors.create("The response from [{0}] is not valid XML: {1}",
                    new Object[]{context.getProperty("url"), ErrorDetail.describe(e)});
        }
        Map<String, String> extras = new LinkedHashMap<>();
        extraPaths().forEach((name, path) -> {
            // Splits off a trailing attribute: "/feed/link[@rel='next']/@href" selects the link
            // element and reads href.
            int at = path.lastIndexOf("/@");
            List<Element> found = select(root, at < 0 ? path : path.substring(0, at));
            // A path that matches nothing gives null. Only the first match is used. A missing
            // attribute reads as "" per DOM.
            extras.put(name, found.isEmpty() ? null
                    : at < 0 ? found.get(0).getTextContent() : found.get(0).getAttribute(path.substring(at + 2)));
        });
        // The extra fields are worked out once per response and the same values go onto every row.
        for (Element row : select(root, paths.get(0))) {
            // The cast requires ReaderFactory.create to return an XmlRecord; any other DataRecord
            // throws ClassCastException.
            XmlRecord record = (XmlRecord) ReaderFactory.create();
            flatten(row, "", record);
            addRow(record, extras);
        }
    }

    public ArrayList<DataRecord> getRows() {
        return rows;
    }

    /**
     * The extra fields' names and paths from the element map.
     */
    protected Map<String, String> extraPaths() {
        Map<String, String> extras = new LinkedHashMap<>();
        // Pairs are read from n = 1 up to the first missing path key, so a gap ends the list. A
        // missing name becomes the text "null".
        for (int n = 1; elementMap != null && elementMap.containsKey("elementmappath#" + n); n++) {
            extras.put(String.valueOf(elementMap.get("elementmapname#" + n)), String.valueOf(elementMap.get("elementmappath#" + n)));
        }
        return extras;
    }

    protected void addRow(XmlRecord record, Map<String, String> extras) {
        extras.forEach(record::add);
        rows.add(record);
    }

    protected String name(String qualified) {
        // "x:row" gives "row". A name without ':' is kept whole, because indexOf returns -1 and
        // substring(0) is the full name.
        return localNames ? qualified.substring(qualified.indexOf(':') + 1) : qualified;
    }

    protected static String join(String prefix, String name) {
        return prefix.isEmpty() ? name : prefix + "_" + name;
    }

    private List<Element> select(Element root, String path) {
        List<Element> found = new ArrayList<>();
        // The first step must match the root itself. Each later step looks only at direct
        // children, never deeper descendants.
        String[] steps = path.replaceFirst("^/", "").split("/");
        if (matches(root, steps[0])) {
            found.add(root);
        }
        for (int i = 1; i < steps.length; i++) {
            List<Element> next = new ArrayList<>();
            for (Element el : found) {
                for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element && matches((Element) n, steps[i])) {
                        next.add((Element) n);
                    }
                }
            }
            found = next;
        }
        return found;
    }

    /** Whether the element has the step's name and the attribute value the step requires, if any. */
    private boolean matches(Element el, String step) {
        Matcher m = ATTRIBUTE_TEST.matcher(step);
        // Both sides go through name(), so with localNames the prefixes are ignored on both. An
        // absent attribute reads as "", so "[@a='']" matches an element without a.
        return m.matches() ? name(el.getTagName()).equals(name(m.group(1))) && el.getAttribute(m.group(2)).equals(m.group(3))
                : name(el.getTagName()).equals(name(step));
    }

    private void flatten(Element el, String prefix, XmlRecord record) {
        Map<String, Integer> seen = new HashMap<>();
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element child = (Element) n;
            String name = name(child.getTagName());
            // The count is kept per name within one parent: the first "c" is index 0, the second
            // gets "c_1".
            int index = seen.merge(name, 1, Integer::sum) - 1;
            // Nested names join with "_": row > c > v gives "c_v", and the second c's v gives
            // "c_1_v".
            String key = join(prefix, index == 0 ? name : name + "_" + index);
            boolean leaf = true;
            // An element with only text or other non-element children is a leaf. An element with
            // any child element is recursed, and its own text nodes are not stored.
            for (Node c = child.getFirstChild(); c != null && leaf; c = c.getNextSibling()) {
                leaf = !(c instanceof Element);
            }
            if (leaf) {
                record.add(key, child.getTextContent());
            } else {
                flatten(child, key, record);
            }
        }
    }
}
