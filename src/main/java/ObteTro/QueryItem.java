package ObteTro;

/**
 * An item of a parsed query: a literal, a column, an operator or subquery expression or a
 * condition. The parser's {@link SqlExpression} is one.
 */
public abstract class QueryItem implements SqlElement, Cloneable {

    /** A copy of this item; subclasses copy the parts they hold. */
    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly; a subclass holding mutable parts must copy
            // them itself.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
