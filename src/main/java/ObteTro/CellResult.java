/*
 * Holds a source node and a lazy flag fixed at construction, plus a target node and dirty and
 * overwrite flags that only configure sets; until configure runs, the target is null and both
 * flags are false.
 */
package ObteTro;

public final class CellResult {

    private SyntaxNode src;
    private SyntaxNode dst;
    private boolean isDirty;
    private boolean isOverwrite;
    private boolean isLazy;

    public CellResult(SyntaxNode node, boolean isLazy) {
        src = node;
        this.isLazy = isLazy;
    }

    public void configure(SyntaxNode dst, boolean isLvalue, boolean overwrite) {
        this.dst = dst;
        isDirty = isLvalue;
        isOverwrite = overwrite;
    }

    public boolean isLazy() {
        return isLazy;
    }
    
    public boolean isOverwrite() {
        return isOverwrite;
    }

    public SyntaxNode getTarget() {
        return dst;
    }

    public SyntaxNode getSource() {
        return src;
    }

    public boolean isDirty() {
        return isDirty;
    }
}
