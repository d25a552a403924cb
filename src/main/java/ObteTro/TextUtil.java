package ObteTro;

/**
 * Text helpers of the logger: stack traces and script paths.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * The throwable's own stack frames, one "   at frame" line each (without its causes).
     */
    public static String stackTraceOf(Throwable t) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement frame : t.getStackTrace()) {
            // Only this throwable's frames are listed, without its message or causes, each line
            // ending with the platform line separator.
            sb.append("   at ").append(frame).append(System.lineSeparator());
        }
        return sb.toString();
    }

    /**
     * The script path trimmed; no script gives "".
     */
    public static String normalizeScriptPath(String script) {
        // A null path gives "", so callers never get null back.
        return script == null ? "" : script.trim();
    }
}
