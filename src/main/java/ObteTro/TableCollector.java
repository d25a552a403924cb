package ObteTro;

/**
 * Gathers the tables of a FROM clause into a list, as far as its scope brings them into reach.
 */
final class TableCollector implements QueryVisitor {

    private final NodeList<TableReference> tables;
    private final OuterTableScope scope;

    TableCollector(NodeList<TableReference> tables, OuterTableScope scope) {
        this.tables = tables;
        this.scope = scope;
    }

    @Override
    public void visitTable(TableReference table) {
        // The scope decides which tables a FROM item adds to the list.
        scope.collect(table, tables);
    }
}
