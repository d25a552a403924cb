/*
 * Holds the parts of a query: a source and target table set directly, conditions added one at a
 * time, and a column list returned as the live field for callers to fill.
 */
package ObteTro;

import java.util.ArrayList;

/**
 * SQL Query
 */
class QueryParts {

    public QueryTable source = null;
    public QueryTable target = null;

    private ArrayList<QueryCondition> conditions = new ArrayList();
    private ArrayList<QueryColumn> columns = new ArrayList();

    public void setSource(QueryTable table) {
        source = table;
    }

    public void setTarget(QueryTable table) {
        target = table;
    }

    public void addCondition(QueryCondition condition) {
        conditions.add(condition);
    }

    public ArrayList<QueryColumn> getColumns() {
        return columns;
    }

}
