package ObteTro;

/**
 * The parser's name for a {@link Condition}.
 */
public abstract class Criteria extends Condition implements QueryCondition {
}
