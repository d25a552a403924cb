/*
 * Immutable SQL token holding text, a type, a quoted flag and an optional qualifier and alias,
 * plus shared constants for punctuation, operators, parameters and an empty identifier. Two tokens
 * are equal when their texts match ignoring case and their types are the same, and a token also
 * equals a String with the same text ignoring case. The matching and parameter tests build on that
 * equality.
 */
package ObteTro;

/**
 * A token produced when SQL input is parsed.
 */
public final class Token {

    public final TokenType type;
    public final String text;
    public final boolean quoted;
    public final String qualifier;
    public final String alias;
    /**
     * The shared constants use the short constructor, so each is unquoted with no qualifier or
     * alias.
     */
    public final static Token EMPTY = new Token("", TokenType.Identifier);
    public final static Token NULL = new Token("NULL", TokenType.Null);
    public final static Token PARAMETER = new Token("?", TokenType.Parameter);
    public final static Token ESC_INITIATOR = new Token("{", TokenType.ESCInitiator);
    public final static Token ESC_TERMINATOR = new Token("}", TokenType.ESCTerminator);
    public final static Token OPEN_PAREN = new Token("(", TokenType.Open);
    public final static Token CLOSE_PAREN = new Token(")", TokenType.Close);
    public final static Token DOT = new Token(".", TokenType.Dot);
    public final static Token EQUALS = new Token("=", TokenType.Operator);
    public final static Token GREATER = new Token(">", TokenType.Operator);
    public final static Token GREATER_EQUAL = new Token(">=", TokenType.Operator);
    public final static Token LESS = new Token("<", TokenType.Operator);
    public final static Token LESS_EQUAL = new Token("<=", TokenType.Operator);
    public final static Token NOT_EQUAL = new Token("!=", TokenType.Operator);
    public final static Token CONCAT = new Token("||", TokenType.Operator);
    public final static Token LESS_GREATER = new Token("<>", TokenType.Operator);
    public final static Token NULL_SAFE_EQUAL = new Token("<=>", TokenType.Operator);
    //expressions
    public final static Token DOUBLE_EQUAL = new Token("==", TokenType.Operator);
    public final static Token PLUS = new Token("+", TokenType.Operator);
    public final static Token MINUS = new Token("-", TokenType.Operator);
    public final static Token MULTIPLY = new Token("*", TokenType.Operator);
    public final static Token DIVIDE = new Token("/", TokenType.Operator);
    public final static Token MODULO = new Token("%", TokenType.Operator);
    public final static Token BANG = new Token("!", TokenType.Operator);    
    public final static Token PIPE = new Token("|", TokenType.Operator);

    public Token(String text, TokenType type) {
        this(text, false, null, null, type);
    }

    public Token(String text, boolean quoted, String qualifier, String alias, TokenType type) {
        this.type = type;
        this.text = text;
        this.quoted = quoted;
        this.qualifier = qualifier;
        this.alias = alias;

    }
    
    /**
     * Returns whether this token equals the empty token.
     *
     * @return whether this token represents nothing
     */
    public boolean isEmpty() {
        // Any Identifier token with empty text counts, quoted or not, because equals ignores the
        // quoted flag.
        return this.equals(EMPTY);
    }
    
    @Override
    public String toString() {
        return this.text;
    }

    /**
     * Test whether this token is an unquoted identifier that matches the given
     * string. The case of the two strings is ignored.
     *
     * @param text text to test against
     * @return whether this is an identifier with the given value, ignoring case
     */
    public boolean matchesIdentifier(String text) {
        if (type != TokenType.Identifier) {
            return false;
        }

        if (quoted) {
            return false;
        }

        // Example: the unquoted identifier Name matches "NAME", but the quoted identifier "Name"
        // does not.
        return this.text.equalsIgnoreCase(text);
    }

    @Override
    public int hashCode() {
        int result = 7;
        // Combines type and lowercased text, so tokens whose texts differ only in case share a
        // hash.
        result = 97 * result + this.type.hashCode();
        return 97 * result + this.text.toLowerCase().hashCode();

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Token) {
            Token tk = (Token) obj;
            // Qualifier, alias and the quoted flag play no part in equality.
            return ((text.equalsIgnoreCase(tk.text)) & (tk.type == this.type));
        } else if (obj instanceof String) {
            String txt = (String) obj;
            // Comparison with a String checks only the text, so any token with text NULL equals
            // "null" whatever its type.
            return text.equalsIgnoreCase(txt);
        }
        return false;        
    }
    
    public boolean matchesText(String input) {
        // Same test as the String case of equals: text only, ignoring case.
        return text.equalsIgnoreCase(input);
    }
    
    public boolean isEqualTo(Object other) {
        return this.equals(other);
    }

    public boolean isParameter() {
        // True for the ? constant, any Parameter-typed token, or an unquoted identifier starting
        // with @, such as @id; a quoted @id is not a parameter.
        return this.equals(PARAMETER) || (type == TokenType.Parameter) ||
                (type == TokenType.Identifier && text.startsWith("@") && !quoted);
    }
   
}
