package ObteTro;

/**
 * A keyword that runs where its element stands in a script.
 */
public interface ScriptKeyword {
    /**
     * Keywords of one file run in text order, all with the state the file is executed with.
     */
    void run(ScriptState state) throws ProcessingException;
}
