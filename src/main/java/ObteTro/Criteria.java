package ObteTro;

/**
 * A condition of a statement (WHERE, JOIN ... ON): a comparison or conditions joined by AND/OR.
 */
public abstract class Criteria extends SqlExpression implements QueryCondition {
}
