package ObteTro;

/**
 * A JOIN of a FROM clause: its type (INNER, LEFT, RIGHT, FULL or CROSS), the joined table and
 * its ON condition, if any.
 */
public class Join implements SqlElement, Cloneable {

    private final String type;
    private TableRef table;
    private Criteria condition;

    public Join(String type, TableRef table, Criteria condition) {
        this.type = type;
        this.table = table;
        this.condition = condition;
    }

    public TableRef getTable() {
        return table;
    }

    public Criteria getCondition() {
        return condition;
    }

    @Override
    public Object clone() {
        try {
            Join copy = (Join) super.clone();
            // The copy gets its own table and condition, so changing one join leaves the other
            // unchanged. The condition may be null.
            copy.table = (TableRef) table.clone();
            copy.condition = condition == null ? null : (Criteria) condition.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Join implements Cloneable, so super.clone() does not throw here.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // The join on the joined table, if any, is written after this one, so a chain of joins
        // prints in order.
        return type + " JOIN " + table.getNameAndAlias() + (condition == null ? "" : " ON " + condition)
                + (table.join == null ? "" : " " + table.join);
    }
}
