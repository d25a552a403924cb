package ObteTro;

/**
 * Type of value content.
 */
public enum ValueType {
    /**
     * Kinds of cell content; UNKNOWN is separate from NULL.
     */
    UNKNOWN, NULL, STRING, BOOLEAN, NUMBER, DATETIME, BINARY

}
