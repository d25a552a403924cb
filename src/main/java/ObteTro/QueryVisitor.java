package ObteTro;

/**
 * Visits the tables, columns and conditions of a parsed SELECT (see
 * {@link SelectStatement#accept(QueryVisitor)}); each visit does nothing unless overridden.
 */
public interface QueryVisitor {

    /**
     * A visit refuses an item by throwing DataException.
     */
    default void visitTable(TableReference table) throws DataException {
    }

    /** Visits a FROM item that is not a named table. */
    default void visitOther(TableClause other) throws DataException {
    }

    default void visitColumn(Column column) throws DataException {
    }

    default void visitCondition(Condition condition) throws DataException {
    }

    default void visitLiteral(Literal literal) throws DataException {
    }
}
