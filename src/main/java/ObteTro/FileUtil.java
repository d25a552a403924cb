package ObteTro;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Path and file helpers of the script engine; ctx is null where no run is going on.
 */
public class FileUtil {

    /** Makes a path with a "~" absolute: what follows the "~" is taken from the home directory. */
    public static String toAbsolute(ExecContext ctx, String path) {
        // The run's home is used first; with no run or no home set, user.home is used.
        String home = ctx == null || ctx.state.home == null ? System.getProperty("user.home") : ctx.state.home;
        // Only the text after the first "~" counts, e.g. "~/a.txt" with home /u gives /u/a.txt; a
        // path without "~" is placed whole under home.
        return Paths.get(home, path.substring(path.indexOf('~') + 1)).toString();
    }

    /** Joins a relative path to root; an absolute path stays as it is. */
    public static String resolvePath(ExecContext ctx, String root, String path) {
        // ctx plays no part in this.
        return Paths.get(root).resolve(path).toString();
    }

    public static PathInfo locate(ExecContext ctx, String path) {
        // normalize drops "." and ".." parts, e.g. /a/b/../c becomes /a/c.
        Path p = Paths.get(path).toAbsolutePath().normalize();
        // A root path has no parent, so its parent is null.
        return new PathInfo(p.toString(), p.getParent() == null ? null : p.getParent().toString());
    }

    public static String parentDir(String path) {
        // A null path, or one with no parent such as "a.txt", gives null.
        return path == null || Paths.get(path).getParent() == null ? null : Paths.get(path).getParent().toString();
    }

    /** Reads a file's text as UTF-8. */
    public static String readFile(Env env, String path) throws ScriptException {
        try (InputStream in = new FileInputStream(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The path becomes the error's first argument and the I/O message its text; no context
            // is given.
            throw new ScriptException(path, ErrorFormat.format(e), null);
        }
    }

    /** The compiled resource the run's environment holds for a full path, or null. */
    public static Resource loadCompiled(ExecContext ctx, String path, String parent) {
        // parent plays no part; only the full path is looked up.
        return ctx == null ? null : ctx.state.compiled.get(path);
    }

    /**
     * A script made from the text the run's environment holds under the name, with the given path
     * and root path; null when none is held.
     */
    public static Resource loadFromCache(ExecContext ctx, String path, String rootPath, String name) throws ScriptException {
        String text = ctx == null ? null : ctx.state.scripts.get(name);
        if (text == null) {
            return null;
        }
        // A new ScriptFile is parsed on every call; nothing is cached here.
        ScriptFile sf = new ScriptFile(path, rootPath);
        sf.parse(text);
        return sf;
    }
}
