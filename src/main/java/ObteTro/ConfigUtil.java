package ObteTro;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * String, name and platform helpers shared by the provider's classes.
 */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(String s) {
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

    public static String encodeChar(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    public static String toKey(String s) {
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
            return !os.contains("mac") && (os.contains("nix") || os.contains("nux")
                    || os.contains("aix") || os.contains("sunos") || os.contains("bsd"));
        }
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

    public static boolean sameIgnoreCase(String a, String b) {
        return equalsIgnoreCase(a, b);
    }
}
