package ObteTro;

import java.io.OutputStream;

/**
 * The context a script runs in: its output, the environment the run shares, and the page and
 * position it stands at. Every context is a ScriptState (the name the ScriptKeyword side uses).
 */
public abstract class ExecContext {

    public OutputStream out;
    public final Env state;
    protected PageContext page;
    protected int position;

    /**
     * page stays null until setPage is called.
     */
    protected ExecContext(OutputStream out, Env state) {
        this.out = out;
        this.state = state;
    }

    public void setPage(PageContext page) {
        this.page = page;
    }

    /** Keyword events go to DebugTrace with the script and position the run stands at. */
    public void enterKeyword(ScriptKeyword keyword) {
        trace("enterKeyword", keyword, null);
    }

    public void keywordFailed(ScriptKeyword keyword, ProcessingException e) {
        // Only the exception's message is traced, not its stack.
        trace("keywordFailed", keyword, e.getMessage());
    }

    public void exitKeyword(ScriptKeyword keyword) {
        trace("exitKeyword", keyword, null);
    }

    private void trace(String event, ScriptKeyword keyword, String message) {
        // With no page set the path is traced as null; message is null except for keywordFailed.
        DebugTrace.trace(event, new Object[] { keyword, page == null ? null : page.config.path, position, message });
    }
}
