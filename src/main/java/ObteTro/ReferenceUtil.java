/*
 * Helpers for table references. quoteAndEncode wraps non-plain names in single quotes.
 * splitReference separates a table name from a range when the reference is qualified.
 * checkTableName rejects characters that table names may not contain.
 */
package ObteTro;

public class ReferenceUtil {

    public static String quoteAndEncode(String s, boolean escape) {
        if (ConfigUtil.isPlain(s)) {
            return s;
        } else {
            StringBuilder sb = new StringBuilder();
            // Quote the name, encode spaces and double single quotes
            sb.append('\'');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == ' ')
                    sb.append("%20");
                else if (c == '\'') {
                    // Single quotes are doubled, so it's becomes 'it''s'. Spaces always become
                    // %20, even when escape is false.
                    sb.append("'");
                    sb.append(c);
                } else
                    sb.append(escape ? ConfigUtil.urlEncode("" + c) : c + "");
            }
            sb.append('\'');
            return sb.toString();
        }
    }

    public static boolean isQualifiedRange(String name) throws ScriptException {
        if (name != null) {
            // Example: for "Sheet1!A1:B2", the last ':' leaves "Sheet1!A1", which contains '!'.
            // That part passes the character check, so the method returns true.
            int i = name.lastIndexOf(":");
            if (i > -1) {
                String left = name.substring(0, i);
                if (left.lastIndexOf("!") > -1 || left.lastIndexOf("#") > -1) {
                    // The left part still includes the start of the range, so a character such as
                    // '/' there also throws.
                    checkTableName(left);
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isPipeQualifiedRange(String name) throws ScriptException {
        if (name != null) {
            int i = name.lastIndexOf("|");
            if (i > -1) {
                String left = name.substring(0, i);
                if (left.lastIndexOf("!") > -1 || left.lastIndexOf("#") > -1) {
                    checkTableName(left);
                    return true;
                }
            }
        }
        return false;
    }

    public static String[] splitReference(String ref) throws ScriptException {
        String[] parts = new String[2];
        String tableName = ref;
        String rangeName = null;
        if (isQualifiedRange(ref) || isPipeQualifiedRange(ref)) {
            int i = ref.lastIndexOf("!");
            int j = ref.lastIndexOf("#");
            // The later of '!' and '#' splits the reference, so "Sheet1!A1:B2" gives "Sheet1" and
            // "A1:B2".
            int last = i > j ? i : j;
            tableName = ref.substring(0, last);
            rangeName = ref.substring(last + 1, ref.length());
        }
        // Unqualified references are checked whole and return a null range. For example, "Data"
        // gives ["Data", null], while "A:B" throws because ':' is invalid.
        checkTableName(tableName);
        parts[0] = tableName;
        parts[1] = rangeName;
        return parts;
    }

    public static void checkTableName(String name) throws ScriptException {
        String[] invalidChars = new String[]{":", "\\", "/", "?", "*", "[", "]"};
        for (String c : invalidChars) {
            if (name.contains(c)) {
                throw ErrorFactory.create("The table name [{0}] has invalid characters.", new Object[]{name});
            }
        }
    }

}
