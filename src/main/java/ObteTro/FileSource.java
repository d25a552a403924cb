package ObteTro;

/**
 * A script expression under the name IncludeTag uses; resolve is its evaluate.
 */
public class FileSource extends ScriptExpression {

    public FileSource(String text, PageContext context) {
        super(text, context);
    }

    public String resolve(ExecContext ctx) {
        return evaluate(ctx);
    }
}
