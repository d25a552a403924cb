package ObteTro;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String, name and platform helpers shared by the provider's classes.
 */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    public static boolean isNullOrEmpty(String s) {
        // Whitespace is content here: "  " is not empty, unlike isEmpty.
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(String s) {
        // Blank strings count as empty: "  " gives true.
        return s == null || s.trim().isEmpty();
    }

    /**
     * Addresses match when they are equal ignoring case and a trailing slash.
     */
    public static boolean matchesAddress(String addr, String endpoint) {
        if (addr == null || endpoint == null) {
            return false;
        }
        return trimSlash(addr).equalsIgnoreCase(trimSlash(endpoint));
    }

    private static String trimSlash(String s) {
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * A plain name is letters, digits and underscores, not starting with a digit.
     */
    public static boolean isPlain(String s) {
        // Letters and digits are Unicode ones, so "é1" is plain.
        if (isNullOrEmpty(s) || Character.isDigit(s.charAt(0))) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_') {
                return false;
            }
        }
        return true;
    }

    public static String toKey(String s) {
        // Locale.ROOT keeps keys the same whatever the default locale; a Turkish locale would
        // change how "I" lowers.
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static String getOsName() {
        return System.getProperty("os.name", "");
    }

    /**
     * Whether the OS name belongs to the family: "Unix" takes the Unix-like systems but Mac,
     * "Mac" the Mac names, any other family a name containing it.
     */
    public static boolean matchesOs(String family, String osName) {
        String os = osName.toLowerCase(Locale.ROOT);
        String f = family.toLowerCase(Locale.ROOT);
        if (f.equals("unix")) {
            // "Linux" matches through "nux". A name containing "mac" never counts as Unix.
            return !os.contains("mac") && (os.contains("nix") || os.contains("nux")
                    || os.contains("aix") || os.contains("sunos") || os.contains("bsd"));
        }
        // Other families match by containing: "windows" takes "Windows 10".
        return os.contains(f);
    }

    /**
     * Whether s contains part, ignoring case.
     */
    public static boolean containsIgnoreCase(String s, String part) {
        return s.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /**
     * Whether the two strings are equal ignoring case; two nulls are equal.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * URL-encodes s as a form value (UTF-8), so a space becomes "+".
     */
    public static String urlEncode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * Splits s at each sep, keeping empty parts.
     */
    public static String[] split(String s, String sep) {
        // Pattern.quote makes sep literal, so "|" splits at bars. Limit -1 keeps trailing empty
        // parts: "a,,b," gives four parts.
        return s.split(Pattern.quote(sep), -1);
    }

    /**
     * Splits s at each sep, trimming the parts when trim is set; empty parts are dropped.
     */
    public static String[] splitList(String s, boolean trim, String sep) {
        List<String> parts = new ArrayList<>();
        for (String part : split(s, sep)) {
            part = trim ? part.trim() : part;
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[0]);
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        // A suffix longer than s gives a negative offset, which regionMatches answers with false.
        return s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static String valueOrDefault(String s, String def) {
        // A blank s also gives def.
        return isEmpty(s) ? def : s;
    }

    /**
     * "true", "yes", "on" and "1" are true, "false", "no", "off" and "0" false, in any case;
     * anything else gives def.
     */
    public static boolean toBoolean(String s, boolean def) {
        String v = s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
        if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1")) {
            return true;
        }
        if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0")) {
            return false;
        }
        return def;
    }

    public static String fromBoolean(boolean b) {
        return b ? "true" : "false";
    }

    public static int toInt(String s, int def) {
        try {
            // A null s, or text such as "12a" or a number beyond the int range, gives def.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static String replace(String s, String from, String to) {
        return s == null ? null : s.replace(from, to);
    }

    /**
     * Puts args[i] in place of each "{i}" in pattern; nothing else in pattern is special.
     */
    public static String format(String pattern, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            // Replacement runs in index order, so text put in for {0} that holds "{1}" is replaced
            // in turn.
            pattern = pattern.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return pattern;
    }

    /**
     * Writes a cell range with "|" between its cells in the form Excel Services takes, each cell
     * trimmed and in upper case: " a1|c9" gives "A1|C9".
     */
    public static String formatRange(String range) {
        List<String> cells = new ArrayList<>();
        // Empty cells are kept: "a1||c9" gives "A1||C9".
        for (String cell : split(range, "|")) {
            cells.add(cell.trim().toUpperCase(Locale.ROOT));
        }
        return String.join("|", cells);
    }

    /**
     * Whether the two strings are equal, case counting; two nulls are equal.
     */
    public static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Copies every value of each property of from into to; a property to already has is kept
     * unless overwrite is set.
     */
    public static void copyParameters(PropertySet from, PropertySet to, boolean overwrite) {
        for (String name : from.names()) {
            // A property is copied only when to has no values for it, unless overwrite is set.
            if (overwrite || to.count(name) == 0) {
                for (int i = 0; i < from.count(name); i++) {
                    to.setAt(name, from.get(name, i), i);
                }
            }
        }
    }

    /**
     * The address base joined to part by one slash: ("http://h/a/", "b") gives "http://h/a/b".
     */
    public static String combineUrl(String base, String part) {
        // Only base's end is checked; part is added as it is.
        return base.endsWith("/") ? base + part : base + "/" + part;
    }
}
