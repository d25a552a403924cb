package ObteTro;

import java.text.MessageFormat;

/**
 * Builds the errors of the script and connection layers from message patterns.
 */
public final class ErrorFactory {

    private ErrorFactory() {
    }

    public static ScriptException create(String pattern, Object[] args) {
        return new ScriptException(MessageFormat.format(pattern, args));
    }
}
