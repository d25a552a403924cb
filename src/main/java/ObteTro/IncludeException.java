package ObteTro;

/**
 * A script error raised by the include keyword.
 */
public class IncludeException extends ScriptException {

    public IncludeException(String path, String message, PageContext context) {
        // Path, message and context go unchanged to ScriptException.
        super(path, message, context);
    }
}
