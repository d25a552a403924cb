package ObteTro;

/**
 * A comparison of two expressions, such as a = 1; the operator keeps the text it was written as.
 * The parser's {@link BinaryExpression} is one.
 */
public class Comparison extends Criteria {

    private SqlExpression left;
    private final ComparisonType operator;
    private final String operatorText;
    private SqlExpression right;

    public Comparison(SqlExpression left, ComparisonType operator, String operatorText, SqlExpression right) {
        this.left = left;
        this.operator = operator;
        this.operatorText = operatorText;
        this.right = right;
    }

    public SqlExpression getLeft() {
        return left;
    }

    public SqlExpression getRight() {
        return right;
    }

    public ComparisonType getOperator() {
        return operator;
    }

    public String getOperatorText() {
        return operatorText;
    }

    @Override
    public Object clone() {
        Comparison copy = (Comparison) super.clone();
        // Both sides are copied, so neither may be null when cloning.
        copy.left = (SqlExpression) left.clone();
        copy.right = (SqlExpression) right.clone();
        return copy;
    }

    @Override
    public String toString() {
        // The operator is printed as written ("==" stays "==") rather than from its
        // ComparisonType.
        return left + " " + operatorText + " " + right;
    }
}
