package ObteTro;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * The state a script runs in, as the ScriptKeyword side names it (see ExecContext): its variables
 * (named entries among them), the stack of rows it stands at (the first row at the bottom, the
 * current one on top), the writer its rows go to and a second output stream besides out.
 */
public class ScriptState extends ExecContext {

    /** The run's shared state; a child state shares its parent's. */
    public Env context;
    public final Map<String, Object> variables = new HashMap<>();
    public Object session;
    private OutputStream stateOutput;
    private final EntryWriter entryWriter;
    private final RowEntry outputRows = new RowEntry();
    private final Stack<RowEntry> rows = new Stack<>();

    public ScriptState(OutputStream out, Env state) {
        this(out, state, null);
    }

    public ScriptState(OutputStream out, Env state, EntryWriter entryWriter) {
        super(out, state);
        this.context = state;
        this.entryWriter = entryWriter;
        // Must run here so getFirstRow and getCurrentRow never meet an empty stack on a new state.
        reset();
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** A state in the same context whose rows go to writer. */
    public ScriptState createChild(EntryWriter writer, OutputStream out, OutputStream stateOutput) {
        // The child shares the Env but gets its own variables, rows and output rows; session is
        // not carried over.
        ScriptState child = new ScriptState(out, context, writer);
        child.stateOutput = stateOutput;
        return child;
    }

    /** The entry held in the variable of that name, made empty when there is none. */
    public RowEntry getEntry(String name) {
        // A variable of that name holding anything other than a RowEntry throws
        // ClassCastException.
        return (RowEntry) variables.computeIfAbsent(name, k -> new RowEntry());
    }

    public RowEntry getInputEntry() {
        return getEntry("_input");
    }

    public OutputStream getStateOutput() {
        return stateOutput;
    }

    public void setStateOutput(OutputStream stateOutput) {
        this.stateOutput = stateOutput;
    }

    /** Where rows handed to the entry writer are gathered. */
    public RowEntry getOutputRows() {
        return outputRows;
    }

    public EntryWriter getEntryWriter() {
        return entryWriter;
    }

    /** Starts the rows anew: one empty row, both first and current. */
    public void reset() {
        rows.clear();
        // The bottom row stays the first row until the next reset; popping it leaves the stack
        // empty, and then getFirstRow and getCurrentRow throw.
        rows.push(new RowEntry());
    }

    public RowEntry getFirstRow() {
        return rows.firstElement();
    }

    public RowEntry getCurrentRow() {
        return rows.peek();
    }

    /** Makes row the current row, pushing it unless it is already on top (popEntry takes it off). */
    public void setResultRow(RowEntry row) {
        // Compared by identity: setting the top row again pushes nothing, so one popEntry still
        // removes it.
        if (rows.peek() != row) {
            rows.push(row);
        }
    }

    public void popEntry() {
        // Pops whatever is on top, whether or not setResultRow pushed it.
        rows.pop();
    }

    /** The template text the application holds under the path (Env.scripts), as a UTF-8 stream; null when none. */
    public InputStream openTemplate(String path) {
        String text = context.scripts.get(path);
        // The stored text is encoded anew on every call; a path with no script gives null.
        return text == null ? null : new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The script text the application holds under the path, or null. */
    public String getCachedScript(String path) {
        return context.scripts.get(path);
    }

    /** Where compiled resources are looked up by class name. */
    public Env getCompiledCache() {
        return context;
    }
}
