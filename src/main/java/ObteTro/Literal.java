package ObteTro;

/**
 * A literal term of an expression: a string, a number, NULL or a parameter marker.
 */
public class Literal extends SqlExpression {

    private final Token token;

    public Literal(Token token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Quotes inside string text are doubled, so it's becomes 'it''s'. Other tokens print as
        // their text.
        return token.type == TokenType.String ? "'" + token.text.replace("'", "''") + "'" : token.text;
    }
}
