package ObteTro;

/**
 * Visits the parts of a parsed statement (see {@link SqlStatement#accept}).
 */
public interface SqlVisitor {

    /**
     * A statement passes itself here from its accept.
     */
    void visit(SqlElement element) throws Exception;
}
