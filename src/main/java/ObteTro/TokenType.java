package ObteTro;

/**
 * The kinds of SQL token.
 */
public enum TokenType {
    Identifier, Null, Parameter, ESCInitiator, ESCTerminator, Open, Close, Dot, Operator, String, Number, Comma
}
