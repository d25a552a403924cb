package ObteTro;

/**
 * A script expression under the name IncludeTag uses.
 */
public class FileSource extends ScriptExpression {

    public FileSource(String text, PageContext context) {
        // Text and context go to ScriptExpression unchanged.
        super(text, context);
    }
}
