package ObteTro;

/**
 * A script resource that has a value and can be executed in a context.
 */
public interface Resource {
    Value getValue();
    void execute(ExecContext ctx) throws ScriptException;

    /** execute, under the name IncludedResource calls. */
    default void run(ScriptState state) throws ProcessingException {
        execute(state);
    }

    /** getValue, under the name IncludedResource calls: it stands for the resource on the resource stack. */
    default Value getDescriptor() {
        return getValue();
    }
}
