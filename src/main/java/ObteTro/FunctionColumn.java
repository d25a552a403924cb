/*
 * Models a function call as a column named after the function, with a list of argument expressions
 * that clone copies and toString prints inside parentheses.
 */
package ObteTro;

/**
 * A function call such as COUNT(*): the column's name is the function's name.
 */
public class FunctionColumn extends SqlColumn {

    private SqlList<SqlExpression> arguments;

    public FunctionColumn(String name, SqlList<SqlExpression> arguments) {
        super(null, name);
        this.arguments = arguments;
    }

    public SqlList<SqlExpression> getArguments() {
        return arguments;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object clone() {
        FunctionColumn copy = (FunctionColumn) super.clone();
        copy.arguments = (SqlList<SqlExpression>) arguments.clone();
        return copy;
    }

    @Override
    public String toString() {
        // Arguments are printed with String.valueOf and joined by ", "; e.g. COUNT with one
        // argument printing as * gives "COUNT(*)".
        return getName() + "(" + String.join(", ", arguments.stream().map(String::valueOf).toList()) + ")";
    }
}
