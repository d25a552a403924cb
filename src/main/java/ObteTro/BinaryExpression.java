package ObteTro;

/**
 * The parser's name for a {@link Comparison}.
 */
public class BinaryExpression extends Comparison {

    public BinaryExpression(SqlExpression left, ComparisonType operator, String operatorText, SqlExpression right) {
        // Adds nothing; all four parts go to Comparison as given.
        super(left, operator, operatorText, right);
    }
}
