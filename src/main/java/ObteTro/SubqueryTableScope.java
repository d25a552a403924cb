package ObteTro;

/**
 * What a FROM table brings into reach of a subquery's columns (or of a statement's, checked on
 * its own): the table and each table joined to it.
 */
class SubqueryTableScope extends OuterTableScope {

    @Override
    void collect(TableReference table, NodeList<TableReference> tables) {
        // This follows the join chain until a table has no join, passing each table to the outer
        // scope's collect.
        for (TableReference t = table; t != null; t = t.hasJoin() ? t.getJoin().getTable() : null) {
            super.collect(t, tables);
        }
    }
}
