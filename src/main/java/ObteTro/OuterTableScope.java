package ObteTro;

/**
 * What a FROM table brings into reach in the FROM clause being checked: the table alone, since
 * the tables joined to it come into reach one at a time, after their conditions are checked.
 */
class OuterTableScope {

    /** Adds the tables the table brings into reach to the list. */
    void collect(TableReference table, NodeList<TableReference> tables) {
        // Adds exactly one entry, the table itself.
        tables.add(table);
    }
}
