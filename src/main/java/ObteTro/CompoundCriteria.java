/*
 * Joins two conditions under an AND or OR operator. Visiting passes straight through to the two
 * sides, cloning copies both sides deeply, and toString writes the whole in parentheses so that
 * nested compounds keep their grouping.
 */
package ObteTro;

/**
 * Two conditions joined by AND or OR.
 */
public class CompoundCriteria extends Criteria {

    private Criteria left;
    private final LogicalOperator operator;
    private Criteria right;

    public CompoundCriteria(Criteria left, LogicalOperator operator, Criteria right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Criteria getLeft() {
        return left;
    }

    public LogicalOperator getOperator() {
        return operator;
    }

    public Criteria getRight() {
        return right;
    }

    /** Hands each of the two conditions to the visitor. */
    @Override
    public void accept(QueryVisitor visitor) throws DataException {
        // Overrides Condition.accept, so the visitor receives the two sides in order, left first,
        // and never the compound itself.
        left.accept(visitor);
        right.accept(visitor);
    }

    @Override
    public Object clone() {
        CompoundCriteria copy = (CompoundCriteria) super.clone();
        // Both sides are cloned, so a change to the copy's subtree leaves the original untouched;
        // the operator is shared.
        copy.left = (Criteria) left.clone();
        copy.right = (Criteria) right.clone();
        return copy;
    }

    @Override
    public String toString() {
        // The operator is written as its constant name in upper case, for example "(a = 1 AND b =
        // 2)".
        return "(" + left + " " + operator.name().toUpperCase() + " " + right + ")";
    }
}
