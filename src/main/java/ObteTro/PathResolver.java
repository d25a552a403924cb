package ObteTro;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * FileUtil with the loaders of IncludedResource: script text from a JAR entry, the class path or
 * the database, and the variables a path carries.
 */
public class PathResolver extends FileUtil {

    /**
     * Takes the variables after a '?' (name=value pairs joined by '&', URL-encoded) into vars and
     * returns the path before it.
     */
    public static String resolveVariables(String path, RowEntry vars) {
        // Only the first '?' splits the path; any later '?' stays inside the values.
        int q = path.indexOf('?');
        if (q < 0) {
            return path;
        }
        // Example: "s.sql?a=1&b" puts a="1" and b="" and returns "s.sql". Empty pairs from "&&"
        // are skipped, and a repeated name keeps its last value.
        for (String pair : path.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                vars.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return path.substring(0, q);
    }

    /** The entry part of a "file.jar!/entry" path; a path without '!' is its own inner path. */
    public static String getInnerPath(String path) {
        int i = path.indexOf('!');
        // Leading slashes after '!' are dropped, so "lib.jar!/x/y.sql" gives "x/y.sql".
        return i < 0 ? path : path.substring(i + 1).replaceFirst("^/+", "");
    }

    /** The UTF-8 text of the entry a "file.jar!/entry" path names. */
    public static String readJarScript(String path) throws ScriptException {
        int i = path.indexOf('!');
        // A path with no '!' is still opened as a JAR, then refused with the no-entry error.
        try (JarFile jar = new JarFile(i < 0 ? path : path.substring(0, i))) {
            ZipEntry entry = i < 0 ? null : jar.getEntry(getInnerPath(path));
            if (entry == null) {
                throw new ScriptException(path, "No entry " + getInnerPath(path) + " in the jar.", null);
            }
            try (InputStream in = jar.getInputStream(entry)) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Any I/O failure, including a missing or unreadable JAR, is rethrown as a
            // ScriptException.
            throw new ScriptException(path, ErrorFormat.format(e), null);
        }
    }

    /** The UTF-8 text of a resource on the thread's class path. */
    public static String readLocalResource(String path) throws ScriptException {
        // Class loader resource names take no leading '/', so it is stripped first.
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path.replaceFirst("^/+", ""))) {
            if (in == null) {
                throw new ScriptException(path, "No resource " + path + " on the class path.", null);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ScriptException(path, ErrorFormat.format(e), null);
        }
    }

    /** The script stored under the name in the scripts table, read through the context's database connection. */
    public static String readDatabaseScript(ScriptState state, String name) throws ScriptException {
        try (PreparedStatement ps = state.context.database.prepareStatement("SELECT content FROM scripts WHERE name = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first matching row is read.
                if (rs.next()) {
                    return rs.getString(1);
                }
            }
        } catch (SQLException e) {
            throw new ScriptException(name, ErrorFormat.format(e), null);
        }
        // Reached only when no row matched the name.
        throw new ScriptException(name, "No script " + name + " in the database.", null);
    }
}
