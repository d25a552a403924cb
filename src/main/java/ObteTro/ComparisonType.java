package ObteTro;

/**
 * The comparison operators of a condition.
 */
public enum ComparisonType {
    EQUAL, NOT_EQUAL, LESS, LESS_EQUAL, GREATER, GREATER_EQUAL;

    /** The comparison an operator token stands for, or null when it is no comparison. */
    static ComparisonType of(Token token) {
        // Only Operator tokens are looked at; a word token such as LIKE gives null.
        if (token.type != TokenType.Operator) {
            return null;
        }
        switch (token.text) {
            // Each pair of spellings maps to one value, so the value alone no longer tells which
            // was written.
            case "=": case "==": return EQUAL;
            case "<>": case "!=": return NOT_EQUAL;
            case "<": return LESS;
            case "<=": return LESS_EQUAL;
            case ">": return GREATER;
            case ">=": return GREATER_EQUAL;
            default: return null;
        }
    }
}
