package ObteTro;

/**
 * The cursor {@link StatementList#execute} returns: the rows or count of the list's current
 * statement.
 */
public class StatementListCursor extends Cursor {

    /**
     * @param list   the list whose current statement ran
     * @param cursor what that statement gave
     */
    public StatementListCursor(StatementList list, Cursor cursor) {
        // Only the rows and count of the given cursor are taken; the list is not kept.
        super(cursor.rows, cursor.updateCount);
    }
}
