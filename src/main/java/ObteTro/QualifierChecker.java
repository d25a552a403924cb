package ObteTro;

/**
 * Checks a FROM table against the tables in reach, and the column qualifiers of a join condition
 * against the tables to the join's left and the joined table.
 */
final class QualifierChecker implements QueryVisitor {

    private final NodeList<TableReference> outerTables;
    private final NodeList<TableReference> joinTables;

    QualifierChecker(NodeList<TableReference> outerTables, NodeList<TableReference> joinTables) {
        this.outerTables = outerTables;
        this.joinTables = joinTables;
    }

    /** Refuses a table that is not among the tables in reach, by its name and alias. */
    static void checkTable(TableReference table, NodeList<TableReference> tables) throws DataException {
        for (TableReference t : tables) {
            // Name and alias must both match, ignoring case, so the same table under another alias
            // is refused.
            if (ConfigUtil.equalsIgnoreCase(t.getName(), table.getName())
                    && ConfigUtil.equalsIgnoreCase(t.getAlias(), table.getAlias())) {
                return;
            }
        }
        throw QueryErrors.create("The {0} table is not among the tables of the statement.", table.getNameAndAlias());
    }

    @Override
    public void visitCondition(Condition condition) throws DataException {
        if (condition instanceof Comparison) {
            // Only the two sides of a comparison are checked, and only when they are columns;
            // other conditions pass unchecked.
            for (SqlExpression side : new SqlExpression[]{((Comparison) condition).getLeft(), ((Comparison) condition).getRight()}) {
                if (side instanceof Column) {
                    visitColumn((Column) side);
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void visitColumn(Column column) throws DataException {
        if (column instanceof FunctionColumn || column instanceof OperatorColumn || column instanceof SubqueryColumn) {
            // Arguments, operands and subqueries are checked as the validator checks them, over both lists.
            NodeList<TableReference> all = (NodeList<TableReference>) outerTables.clone();
            all.addAll(joinTables);
            new SelectTableValidator(all).visitColumn(column);
        } else {
            // A plain column's qualifier is checked against the two lists kept apart.
            SelectTableValidator.validateQualifier(column, outerTables, joinTables);
        }
    }
}
