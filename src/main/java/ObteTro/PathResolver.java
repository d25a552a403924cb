package ObteTro;

/**
 * FileUtil under the names IncludeHandler uses.
 */
public class PathResolver extends FileUtil {

    public static String resolveHomePath(ExecContext ctx, String path) {
        return toAbsolute(ctx, path);
    }

    public static String resolveRelative(ExecContext ctx, String dir, String path) {
        return resolvePath(ctx, dir, path);
    }

    public static PathInfo resolvePath(ExecContext ctx, String path) {
        return locate(ctx, path);
    }
}
