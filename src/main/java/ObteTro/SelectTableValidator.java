package ObteTro;

/**
 * A visitor for {@link SelectStatement} that validates table qualifiers.
 */
final class SelectTableValidator implements QueryVisitor {

    /**
     * The tables to use when evaluating columns.
     */
    private final NodeList<TableReference> tables;

    /**
     * Initializes a new instance of the {@link SelectTableValidator} class.
     *
     * @param tables The tables to use when evaluating columns.
     */
    public SelectTableValidator(final NodeList<TableReference> tables) {
        this.tables = tables;
    }

    /**
     * Visits a table.
     *
     * @param table The table to visit.
     */
    @Override
    public void visitTable(final TableReference table) throws DataException {
        // Tables gathered so far in this FROM chain; each join's tables are appended after its
        // condition is checked, so a join condition sees only the tables to its left plus its own.
        final NodeList outerTables = new NodeList<TableReference>();
        final TableCollector outerVisitor =
                new TableCollector(outerTables, new OuterTableScope());

        // Visit the outer table of the FROM clause.
        QualifierChecker.checkTable(table, tables);
        try {
            table.accept(outerVisitor);
        }
        catch (final Exception e) {
            throw ErrorWrapper.wrap(e,
                            new ErrorDetail(ErrorKind.SQL, ErrorDetail.describe(e)));
        }

        // If present, visit the joined table.
        TableReference joinTable = table;
        // Walks the join chain one link at a time; each joined table may itself carry a further
        // join.
        while (joinTable.hasJoin()) {
            final Join join = joinTable.getJoin();

            // Gather the joined table into joinTables.
            final NodeList joinTables = new NodeList<TableReference>();
            final TableCollector joinVisitor =
                    new TableCollector(joinTables, new OuterTableScope());
            try {
                // Any failure from the collector is rethrown as a wrapped SQL error that keeps the
                // original exception and its message.
                join.getTable().accept(joinVisitor);
            }
            catch (final Exception e) {
                throw ErrorWrapper.wrap(e,
                                new ErrorDetail(ErrorKind.SQL, ErrorDetail.describe(e)));
            }

            // A join with no condition (for example a cross join) still adds its tables, but has
            // nothing to check here.
            if (join.getCondition() != null) {
                // Evaluate the columns in the join clause.
                final QualifierChecker joinChecker =
                        new QualifierChecker(outerTables, joinTables);
                try {
                    join.getCondition().accept(joinChecker);
                }
                catch (final Exception e) {
                    throw ErrorWrapper.wrap(e,
                                    new ErrorDetail(ErrorKind.SQL, ErrorDetail.describe(e)));
                }
            }

            // Check for more joins.
            joinTable = join.getTable();
            QualifierChecker.checkTable(joinTable, tables);

            // Add the joined table to outerTables, in reach of later join conditions.
            outerTables.addAll(joinTables);
        }
    }

    /**
     * Visits any other table type.
     *
     * @param other The visited table.
     */
    @Override
    public void visitOther(final TableClause other) throws DataException {
    }

    /**
     * Visits a column.
     *
     * @param column The column to visit.
     */
    @Override
    public void visitColumn(final Column column) throws DataException {
        if (column instanceof SubqueryColumn) {
            // The subquery sees the outer tables, copied here, plus its own FROM tables.
            final NodeList subTables = (NodeList<TableReference>) tables.clone();
            final TableCollector subVisitor =
                    new TableCollector(subTables, new SubqueryTableScope());

            // Add the subquery's own FROM tables, with their joins, to that list.
            final SelectStatement subquery = ((SubqueryExpression) column.getExpression()).getQuery();
            try {
                subquery.accept(subVisitor);
                // The subquery is validated by a fresh validator over the combined list; errors
                // from either pass surface as one wrapped SQL error.
                subquery.accept(new SelectTableValidator(subTables));
            }
            catch (final Exception e) {
                throw ErrorWrapper.wrap(e,
                                new ErrorDetail(ErrorKind.SQL, ErrorDetail.describe(e)));
            }
        }
        else if (column instanceof FunctionColumn) {
            // Function arguments are checked one by one; nested columns and comparisons recurse
            // through visitItem.
            for (final QueryItem item : ((FunctionColumn) column).getArguments()) {
                visitItem(item);
            }
        }
        else if (column instanceof OperatorColumn) {
            final OperatorExpression expression = (OperatorExpression) column.getExpression();

            // Either operand may be null (unary operators), so each side is checked on its own.
            if (expression.getLeft() != null) {
                visitItem(expression.getLeft());
            }

            if (expression.getRight() != null) {
                visitItem(expression.getRight());
            }
        }
        else {
            // Plain columns are checked against this statement's tables only; no second list is
            // passed.
            validateQualifier(column, tables, null /* otherTables */);
        }
    }

    /**
     * Visits a condition.
     *
     * @param condition The condition to visit.
     */
    @Override
    public void visitCondition(final Condition condition) throws DataException {
        // Only comparisons are inspected; other condition kinds pass through unchecked, as do
        // literal sides of a comparison.
        if (condition instanceof Comparison) {
            final Comparison comparison = (Comparison) condition;

            // Evaluate the left and right sides of the condition.
            if (comparison.getLeft() instanceof Column) {
                visitColumn((Column) comparison.getLeft());
            }

            if (comparison.getRight() instanceof Column) {
                visitColumn((Column) comparison.getRight());
            }
        }
    }

    /**
     * Visits a literal.
     *
     * @param literal The literal to visit.
     */
    @Override
    public void visitLiteral(final Literal literal) throws DataException {
    }

    /**
     * Validates the qualifier for a column.
     *
     * @param column      The column to validate.
     * @param tables      A collection of all the tables.
     * @param otherTables Another collection of all the tables.
     * @throws DataException If no table matches the qualifier or the qualifier is invalid.
     */
    public static void validateQualifier(
            final Column column,
            final NodeList<TableReference> tables,
            final NodeList<TableReference> otherTables)
            throws DataException {
        // An unqualified column is accepted here without any lookup.
        if (column.getQualifier() == null) {
            // If no qualifier is found, then there is no need to validate further.
            return;
        }

        final String name = column.getQualifier().getAlias();

        // Check the referenced tables for a match for the table name or alias.
        // If the match is not the table name, make sure that no further qualification
        // exists in the column name.
        TableReference table = null;

        if (tables != null) {
            // Check for a match against the tables in the FROM clause.
            table = findTable(name, tables);
        }

        // The second list is searched only when the first gave no match, so a match in tables
        // always wins.
        if (table == null && otherTables != null) {
            // Check for a match against the tables in the JOIN clause.
            table = findTable(name, otherTables);
        }

        final TableReference parsedReference = column.getQualifier();

        if (table == null) {
            throw QueryErrors.create(
                            "No table found with the alias '{0}'.",
                            parsedReference.getAlias());
        }

        // When the matched table has an alias, the qualifier must be that alias exactly and carry
        // no catalog or schema; e.g. with "FROM t AS a", "a.x" passes while "t.x" or "s.a.x" fail.
        if (table.hasAlias()) {
            // Like the lookup in findTable, this comparison ignores case.
            if (!ConfigUtil.equalsIgnoreCase(
                    table.getAlias(),
                    parsedReference.getAlias())) {
                throw QueryErrors.create(
                                "The {0} qualifier is invalid because an alias is specified for the {1} table.",
                                column.getText(),
                                table.getFullName());
            }

            if (!ConfigUtil.isEmpty(parsedReference.getCatalog())
                    || !ConfigUtil.isEmpty(parsedReference.getSchema())) {
                throw QueryErrors.create(
                                "The {0} qualifier is invalid because it has extra identifiers before the table alias identifier.",
                                column.getText());
            }
        }
    }

    /**
     * Finds a table that best matches the specified table name or alias.
     *
     * @param tableName The name or alias of the table to find.
     * @param tables    A collection of tables in which to search.
     * @return A table that matches the specified table name or alias.
     */
    private static TableReference findTable(
            final String tableName,
            final NodeList<TableReference> tables) {
        // Tables are checked in passes: unaliased table names first, then aliases,
        // and only then any table whose name or alias matches.

        // Find the unaliased tables.
        TableReference unaliasedNameTable = null;

        // If several unaliased tables share the name, the last one in the list wins.
        for (final TableReference tableReference : tables) {
            if (tableReference.hasAlias()) {
                continue;
            }

            if (ConfigUtil.equalsIgnoreCase(
                    tableName,
                    tableReference.getName())) {
                unaliasedNameTable = tableReference;
            }
        }

        // Find the aliased tables.
        TableReference aliasedNameTable = null;

        // Likewise the last aliased table whose alias matches wins.
        for (final TableReference tableReference : tables) {
            if (!tableReference.hasAlias()) {
                continue;
            }

            if (ConfigUtil.equalsIgnoreCase(
                    tableName,
                    tableReference.getAlias())) {
                aliasedNameTable = tableReference;
            }
        }

        // A name match on an unaliased table takes precedence over an alias match, even when the
        // alias match comes earlier in the list.
        if (unaliasedNameTable != null) {
            // Use the table name match if found.
            return unaliasedNameTable;
        }

        if (aliasedNameTable != null) {
            // Otherwise, a match against the table alias is acceptable.
            return aliasedNameTable;
        }

        // Fall back to any table whose name or alias matches.
        for (final TableReference tableReference : tables) {
            if (ConfigUtil.equalsIgnoreCase(
                    tableName,
                    tableReference.getName())) {
                return tableReference;
            }

            if (ConfigUtil.equalsIgnoreCase(
                    tableName,
                    tableReference.getAlias())) {
                return tableReference;
            }
        }

        // If nothing is found, return null to indicate no matches.
        return null;
    }

    /**
     * Visits an item.
     *
     * @param item The item to visit.
     */
    private void visitItem(final QueryItem item) throws DataException {
        // Items that are neither columns nor comparisons, such as literals, are ignored.
        if (item instanceof Column) {
            visitColumn((Column) item);
        }
        else if (item instanceof Comparison) {
            visitCondition((Condition) item);
        }
    }
}
