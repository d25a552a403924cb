package ObteTro;

/**
 * A compiled script: the resource the state's compiled cache holds under the class name ClassNames
 * makes of the path; when it holds none, the script file at the path is loaded instead, as the
 * include keyword does for compiled:// names.
 */
public class CompiledResource implements Resource {

    private final String path;
    private final String charset;
    private Resource compiled;

    public CompiledResource(String path, String charset) {
        this.path = path;
        this.charset = charset;
    }

    public boolean isCompiled() {
        return compiled != null;
    }

    public void compile(ScriptState state) throws ScriptException {
        // On a cache miss the script file at the path is loaded. After compile, compiled is never
        // null, so isCompiled is true either way.
        compiled = state.getCompiledCache().lookup(ClassNames.packageOf(path) + "." + ClassNames.simpleNameOf(path), 5);
        if (compiled == null) {
            ScriptResource script = new ScriptResource(path, charset);
            script.loadFile();
            compiled = script;
        }
    }

    @Override
    public Value getValue() {
        // compile must have run before getValue or execute.
        return compiled.getValue();
    }

    @Override
    public void execute(ExecContext ctx) throws ScriptException {
        compiled.execute(ctx);
    }
}
