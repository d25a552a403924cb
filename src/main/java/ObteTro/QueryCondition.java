package ObteTro;

/**
 * A condition as {@link QueryParts} holds it; the parser's {@link Criteria} is one.
 */
public interface QueryCondition {
}
