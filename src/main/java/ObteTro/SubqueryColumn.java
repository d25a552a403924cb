package ObteTro;

/**
 * A column whose value is a subquery; its name is the subquery's text.
 */
public class SubqueryColumn extends SqlColumn {

    private SubqueryExpression expression;

    public SubqueryColumn(SubqueryExpression expression) {
        // The column's name is fixed here from the subquery's text, so later changes to the
        // subquery do not rename the column.
        super(null, expression.toString());
        this.expression = expression;
    }

    @Override
    public SqlExpression getExpression() {
        return expression;
    }

    @Override
    public Object clone() {
        SubqueryColumn copy = (SubqueryColumn) super.clone();
        // The copy gets its own subquery, so the two columns never share a statement.
        copy.expression = (SubqueryExpression) expression.clone();
        return copy;
    }
}
