package ObteTro;

import java.io.OutputStream;

/**
 * The state a script runs in, as the ScriptKeyword side names it (see ExecContext).
 */
public class ScriptState extends ExecContext {

    public ScriptState(OutputStream out, Env state) {
        super(out, state);
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
