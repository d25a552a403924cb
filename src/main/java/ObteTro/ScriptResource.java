package ObteTro;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A script file read in a given charset (UTF-8 when none), or a script whose text comes from
 * elsewhere (setSource); its root path is its own folder.
 */
public class ScriptResource extends ScriptFile {

    /** Whether the rows the script writes when included are recorded in its value's cache. */
    public boolean useCache = true;
    private final String charset;

    public ScriptResource(String path) {
        this(path, null);
    }

    public ScriptResource(String path, String charset) {
        // The root is the file's own folder, so include and includec resolve relative names from
        // the same directory.
        super(path, FileUtil.parentDir(path));
        this.charset = charset;
    }

    public void loadFile() throws ScriptException {
        try (InputStream in = new FileInputStream(path)) {
            // A null or empty charset means UTF-8; an unknown name throws from Charset.forName, an
            // unchecked exception that the IOException catch does not wrap.
            parse(new String(in.readAllBytes(), ConfigUtil.isEmpty(charset) ? StandardCharsets.UTF_8 : Charset.forName(charset)));
        } catch (IOException e) {
            throw new ScriptException(path, ErrorFormat.format(e), context);
        }
    }

    /**
     * Takes the script's text with the root path and path it goes by. The last two arguments
     * (callers pass null) are not used by this engine.
     */
    public void setSource(String root, String path, String text, Object unused, Object unused2) throws ScriptException {
        // The path given here replaces the constructor's; directory follows it, while the root is
        // taken as given.
        this.path = path;
        this.rootPath = root;
        this.directory = FileUtil.parentDir(path);
        parse(text);
    }

    @Override
    public void execute(ExecContext ctx) throws ScriptException {
        // Set on every run, so a change to useCache between runs takes effect on the next one.
        getValue().getCache().cacheRows = useCache;
        super.execute(ctx);
    }
}
