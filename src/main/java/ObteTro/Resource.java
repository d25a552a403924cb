package ObteTro;

/**
 * A script resource that has a value and can be executed in a context.
 */
public interface Resource {
    Value getValue();
    void execute(ExecContext ctx) throws ScriptException;
}
