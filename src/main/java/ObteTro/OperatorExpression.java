package ObteTro;

/**
 * An arithmetic or string operator applied to its operands, such as a + 1 or a || b; a unary
 * operator, such as -a, has no left operand.
 */
public class OperatorExpression extends SqlExpression {

    private SqlExpression left;
    private final String operator;
    private SqlExpression right;

    public OperatorExpression(SqlExpression left, String operator, SqlExpression right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public SqlExpression getLeft() {
        return left;
    }

    public SqlExpression getRight() {
        return right;
    }

    @Override
    public Object clone() {
        OperatorExpression copy = (OperatorExpression) super.clone();
        // left is null for a unary operator.
        copy.left = left == null ? null : (SqlExpression) left.clone();
        copy.right = right == null ? null : (SqlExpression) right.clone();
        return copy;
    }

    @Override
    public String toString() {
        // A unary operator prints with no space or parentheses, as "-a". A binary one is always
        // parenthesized, as "(a + 1)", so nested grouping survives in the text.
        return left == null ? operator + right : "(" + left + " " + operator + " " + right + ")";
    }
}
