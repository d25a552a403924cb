package ObteTro;

import java.util.Vector;

/**
 * The rows an included resource wrote in its first successful run (the including state's row
 * first), recorded once: the cache is complete after storeRows.
 */
public class ResourceCache {

    /** Whether rows are recorded at all (a ScriptResource sets it from its useCache). */
    public boolean cacheRows = true;
    final Vector<RowEntry> rows = new Vector<>();
    private boolean complete;

    public boolean isComplete() {
        return complete;
    }

    /** Keeps the rows and completes the cache; the state is not used by this engine. */
    @SuppressWarnings("unchecked")
    public void storeRows(ScriptState state, Vector rowSets) {
        // Rows are appended, not replaced, so a second call adds its rows after the first.
        rows.addAll(rowSets);
        // Once set, complete is never reset here.
        complete = true;
    }
}
