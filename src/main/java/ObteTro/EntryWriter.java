package ObteTro;

/**
 * Takes the rows a script writes, with the state it writes them from.
 */
public interface EntryWriter {
    /**
     * The state comes with the row so the writer knows which run wrote it.
     */
    void writeEntry(ScriptState state, RowEntry entry) throws ProcessingException;
}
