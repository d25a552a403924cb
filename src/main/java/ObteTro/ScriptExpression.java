package ObteTro;

/**
 * An attribute value as a keyword evaluates it: the text as written, since nothing else in a
 * script is interpreted.
 */
public class ScriptExpression {

    private final String text;

    /**
     * The element is not kept, and evaluate ignores its context and always returns this text.
     */
    public ScriptExpression(String text, ScriptElement element) {
        this.text = text;
    }

    public String evaluate(ExecContext ctx) {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
