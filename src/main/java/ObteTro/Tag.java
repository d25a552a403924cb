package ObteTro;

/**
 * A script keyword under the name IncludeTag uses; process is its run.
 */
public interface Tag extends ScriptKeyword {
    void process(ExecContext ctx) throws ScriptException;

    @Override
    default void run(ScriptState state) throws ProcessingException {
        // run hands its state to process, so a tag only implements process.
        process(state);
    }
}
