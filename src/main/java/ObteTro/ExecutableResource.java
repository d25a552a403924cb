package ObteTro;

/**
 * A resource that runs in a child of the given state, with that state's streams passed on or not.
 */
public interface ExecutableResource {
    /**
     * Runs in a child of state; passThruStreams decides whether that child gets state's streams.
     */
    void execute(ScriptState state, boolean passThruStreams) throws ProcessingException;
}
