package ObteTro;

/**
 * A table as {@link QueryParts} holds it; the parser's {@link TableRef} is one.
 */
public interface QueryTable {
}
