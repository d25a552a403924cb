/*
 * An ORDER BY key printed as its expression, with " DESC" after it when descending, such as "Price
 * DESC".
 */
package ObteTro;

/**
 * One key of an ORDER BY: the expression and whether it sorts descending.
 */
public class OrderItem implements SqlElement {

    private SqlExpression expression;
    private final boolean descending;

    public OrderItem(SqlExpression expression, boolean descending) {
        this.expression = expression;
        this.descending = descending;
    }

    public SqlExpression getExpression() {
        return expression;
    }

    public boolean isDescending() {
        return descending;
    }

    @Override
    public Object clone() {
        // The copy holds a clone of the expression rather than the same one.
        return new OrderItem((SqlExpression) expression.clone(), descending);
    }

    @Override
    public String toString() {
        return expression + (descending ? " DESC" : "");
    }
}
