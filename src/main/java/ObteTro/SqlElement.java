package ObteTro;

/**
 * A part of a parsed SQL statement: what a {@link SqlVisitor} visits; clone gives a deep copy.
 */
public interface SqlElement {

    /**
     * SqlList.clone calls this on each element, so a copy should not share mutable parts with the
     * original.
     */
    Object clone();
}
