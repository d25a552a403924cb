package ObteTro;

/**
 * The context a statement is executed in (see {@link SqlStatement#execute}).
 */
public class QueryContext {
}
