package ObteTro;

/**
 * The parser's name for a {@link QueryItem}: an expression of a parsed statement.
 */
public abstract class SqlExpression extends QueryItem {
}
