/*
 * Turns SQL text into a stream of tokens read one at a time. The constructor reads the first
 * token, so current() is ready straight away. Each advance() skips whitespace and then reads, by
 * the first character, one of these: a quoted string, a quoted identifier, a number, a name, a
 * single punctuation mark or an operator. expect() lets a parser check a fixed word or symbol and
 * move past it in one call. Bad input, such as an unknown character, an unclosed quote or a
 * mismatched expected token, raises a syntax QueryException.
 */
package ObteTro;

/**
 * Splits SQL text into tokens and walks them one at a time; at the end of the text the current
 * token is {@link Token#EMPTY}.
 */
public class SqlTokenizer {

    /** Operators, longest first so that "<=" wins over "<". */
    private static final Token[] OPERATORS = {Token.NULL_SAFE_EQUAL, Token.LESS_EQUAL,
            Token.GREATER_EQUAL, Token.LESS_GREATER, Token.NOT_EQUAL, Token.DOUBLE_EQUAL, Token.CONCAT,
            Token.EQUALS, Token.LESS, Token.GREATER, Token.PLUS, Token.MINUS, Token.MULTIPLY,
            Token.DIVIDE, Token.MODULO, Token.BANG, Token.PIPE};
    /**
     * A comma token made here, which single() returns for ','.
     */
    private static final Token COMMA = new Token(",", TokenType.Comma);

    private final String text;
    /**
     * Index of the next character not yet read; each advance moves it past exactly one token.
     */
    private int pos;
    private Token current;

    public SqlTokenizer(String text) throws QueryException {
        this.text = text;
        advance();
    }

    public Token current() {
        return current;
    }

    /** Moves to the next token. */
    public void advance() throws QueryException {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        if (pos >= text.length()) {
            // The end of the text is marked by the EMPTY token rather than null, so callers can
            // keep comparing current() safely.
            current = Token.EMPTY;
            return;
        }
        char c = text.charAt(pos);
        int start = pos;
        if (c == '\'') {
            current = new Token(readQuoted('\''), TokenType.String);
        } else if (c == '"' || c == '`' || c == '[') {
            // Double quotes, backticks and square brackets all quote an identifier; '[' closes
            // with ']', so [Order Details] gives the identifier Order Details.
            current = new Token(readQuoted(c == '[' ? ']' : c), true, null, null, TokenType.Identifier);
        } else if (Character.isDigit(c)) {
            // Digits and dots are taken together, so 12.50 becomes one Number token.
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            current = new Token(text.substring(start, pos), TokenType.Number);
        } else if (isNameStart(c)) {
            // "!" and ":" inside a name keep range names such as Sheet1!A1:C20 in one token.
            while (pos < text.length() && (isNamePart(text.charAt(pos))
                    || ((text.charAt(pos) == '!' || text.charAt(pos) == ':')
                        && pos + 1 < text.length() && isNamePart(text.charAt(pos + 1))))) {
                pos++;
            }
            String name = text.substring(start, pos);
            // NULL in any letter case becomes the shared NULL token; any other name is an
            // Identifier.
            current = name.equalsIgnoreCase("NULL") ? Token.NULL : new Token(name, TokenType.Identifier);
        } else {
            // Single punctuation marks are tried before the operator table. Operators are then
            // matched by their text at pos.
            current = single(c);
            if (current == null) {
                for (Token op : OPERATORS) {
                    if (text.startsWith(op.text, pos)) {
                        current = op;
                        break;
                    }
                }
            }
            if (current == null) {
                throw syntaxError(Messages.format("Incorrect syntax near '{0}'.", new Object[]{c}));
            }
            // Moves pos past the matched text, so a two-character operator such as <= uses up both
            // characters.
            pos += current.text.length();
        }
    }

    /** Checks that the current token has the given text and moves past it. */
    public void expect(String expected) throws QueryException {
        if (!current.matchesText(expected)) {
            throw syntaxError(Messages.format("Expected '{0}' but found '{1}'.", new Object[]{expected, current.text}));
        }
        advance();
    }

    public QueryException syntaxError(String message) {
        return SqlErrors.create(ErrorCategory.SYNTAX, message);
    }

    private static Token single(char c) {
        switch (c) {
            case '(': return Token.OPEN_PAREN;
            case ')': return Token.CLOSE_PAREN;
            case '.': return Token.DOT;
            case ',': return COMMA;
            case '?': return Token.PARAMETER;
            default: return null;
        }
    }

    /** Reads quoted text from the opening quote at pos; a doubled closing quote stands for one. */
    private String readQuoted(char close) throws QueryException {
        StringBuilder sb = new StringBuilder();
        pos++;
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c != close) {
                sb.append(c);
            } else if (pos < text.length() && text.charAt(pos) == close) {
                sb.append(c);
                pos++;
            } else {
                return sb.toString();
            }
        }
        // Reaching the end of the text without a lone closing quote is a syntax error.
        throw syntaxError(Messages.format("Missing closing quote {0}.", new Object[]{close}));
    }

    private static boolean isNameStart(char c) {
        return Character.isLetter(c) || c == '_' || c == '@' || c == '#';
    }

    private static boolean isNamePart(char c) {
        return isNameStart(c) || Character.isDigit(c) || c == '$';
    }
}
