package ObteTro;

/**
 * A SELECT in parentheses used as a value, such as (SELECT MAX(b) FROM t).
 */
public class SubqueryExpression extends SqlExpression {

    private SelectStatement query;

    public SubqueryExpression(SelectStatement query) {
        this.query = query;
    }

    public SelectStatement getQuery() {
        return query;
    }

    @Override
    public Object clone() {
        SubqueryExpression copy = (SubqueryExpression) super.clone();
        // The query is cloned so that changing the copy's SELECT leaves the original unchanged.
        copy.query = (SelectStatement) query.clone();
        return copy;
    }

    @Override
    public String toString() {
        return "(" + query + ")";
    }
}
