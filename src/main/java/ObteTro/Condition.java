package ObteTro;

/**
 * A condition of a statement (WHERE, JOIN ... ON): a comparison or conditions joined by AND/OR.
 * The parser's {@link Criteria} is one.
 */
public abstract class Condition extends SqlExpression {

    /** Hands this condition to the visitor. */
    public void accept(QueryVisitor visitor) throws DataException {
        // Compound conditions override this and pass on their parts instead.
        visitor.visitCondition(this);
    }
}
