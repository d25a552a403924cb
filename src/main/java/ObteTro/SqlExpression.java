package ObteTro;

/**
 * An expression of a parsed statement: a literal, a column or a condition.
 */
public abstract class SqlExpression implements SqlElement, Cloneable {

    /** A copy of this expression; subclasses copy the parts they hold. */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
