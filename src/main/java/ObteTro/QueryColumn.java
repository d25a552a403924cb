package ObteTro;

/**
 * A column as {@link QueryParts} holds it; the parser's {@link SqlColumn} is one.
 */
public interface QueryColumn {
}
