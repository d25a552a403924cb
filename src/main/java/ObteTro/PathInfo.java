package ObteTro;

/**
 * Where a path was located: the full path and its parent directory.
 */
public class PathInfo {

    public final String path;
    public final String parentDir;

    /**
     * Both values are stored as given; neither is checked or normalized.
     */
    public PathInfo(String path, String parentDir) {
        this.path = path;
        this.parentDir = parentDir;
    }
}
