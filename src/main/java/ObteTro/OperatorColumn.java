package ObteTro;

/**
 * A column whose value is an operator expression; its name is the expression's text.
 */
public class OperatorColumn extends SqlColumn {

    private OperatorExpression expression;

    public OperatorColumn(OperatorExpression expression) {
        // The name is the expression's text at construction.
        super(null, expression.toString());
        this.expression = expression;
    }

    @Override
    public SqlExpression getExpression() {
        return expression;
    }

    @Override
    public Object clone() {
        OperatorColumn copy = (OperatorColumn) super.clone();
        // The copy gets its own expression, so editing one column's expression leaves the other
        // unchanged.
        copy.expression = (OperatorExpression) expression.clone();
        return copy;
    }
}
