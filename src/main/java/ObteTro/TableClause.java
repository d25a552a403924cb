package ObteTro;

/**
 * An item of a FROM clause; a named table is a {@link TableReference}.
 */
public abstract class TableClause implements SqlElement, Cloneable {

    /** Hands this item to the visitor. */
    public void accept(QueryVisitor visitor) throws DataException {
        // This is the default for items that are not named tables; TableReference overrides it
        // with visitTable.
        visitor.visitOther(this);
    }

    @Override
    public Object clone() {
        try {
            // This is a field-by-field copy. Subclasses replace the mutable parts, such as a join,
            // with copies.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
