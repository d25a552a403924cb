package ObteTro;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns a parsed SELECT into the query options of an OData request: the selected columns
 * ($select), the WHERE condition ($filter), ORDER BY ($orderby) and whether a COUNT is asked
 * for (the inline count). Column names are written as the source table spells them.
 */
public class ODataQueryBuilder {

    /** The OData operators of the comparisons, in ComparisonType's order. */
    private static final String[] OPERATORS = {"eq", "ne", "lt", "le", "gt", "ge"};

    private LinkedResult source;
    private SelectStatement select;

    public void setSource(LinkedResult source) {
        this.source = source;
    }

    public void setSelect(SelectStatement select) {
        this.select = select;
    }

    /** The selected columns, "*" as it is, separated by ","; functions such as COUNT are left out. */
    public String getSelectList() {
        List<String> names = new ArrayList<>();
        for (Column column : select.getColumns()) {
            // If every selected column is a function, the list is "".
            if (!(column instanceof FunctionColumn)) {
                names.add(property(column.getName()));
            }
        }
        return String.join(",", names);
    }

    /** The WHERE condition as an OData filter, such as "(Qty gt 2) and (Name eq 'Pen')"; "" without one. */
    public String getFilter() throws QueryException {
        return select.getCriteria() == null ? "" : filter(select.getCriteria());
    }

    /** The ORDER BY columns, each followed by " desc" when it sorts descending; "" without one. */
    public String getOrderBy() {
        List<String> keys = new ArrayList<>();
        // orderBy may be null when the query has no ORDER BY.
        for (OrderItem item : select.orderBy == null ? List.<OrderItem>of() : select.orderBy) {
            keys.add(operand(item.getExpression()) + (item.isDescending() ? " desc" : ""));
        }
        return String.join(",", keys);
    }

    /** "true" when a COUNT function is selected, else "false". */
    public String getCount() {
        for (Column column : select.getColumns()) {
            // Only the function's name is checked, so any COUNT, whatever its argument, turns the
            // inline count on.
            if (column instanceof FunctionColumn && column.getName().equalsIgnoreCase("count")) {
                return "true";
            }
        }
        return "false";
    }

    private String filter(Criteria criteria) throws QueryException {
        if (criteria instanceof Comparison) {
            Comparison comparison = (Comparison) criteria;
            // Indexed by ordinal: reordering ComparisonType, or adding a constant after the sixth,
            // gives a wrong operator or an index error.
            return operand(comparison.getLeft()) + " " + OPERATORS[comparison.getOperator().ordinal()] + " " + operand(comparison.getRight());
        }
        if (criteria instanceof CompoundCriteria) {
            CompoundCriteria compound = (CompoundCriteria) criteria;
            // Each side is parenthesized, so nesting survives: "(a eq 1) or ((b eq 2) and (c eq
            // 3))".
            return "(" + filter(compound.getLeft()) + ") " + compound.getOperator().name().toLowerCase(Locale.ROOT) + " (" + filter(compound.getRight()) + ")";
        }
        // Any other kind of condition fails the whole query rather than being dropped from the
        // filter.
        throw QueryErrors.fromMessage("The condition " + criteria + " cannot be sent as an OData filter.");
    }

    /** A column as its property name; a literal as its SQL text ('text' or a number), as OData writes it too. */
    private String operand(SqlExpression e) {
        return e instanceof Column ? property(((Column) e).getName()) : e.toString();
    }

    private String property(String name) {
        // Matched in any case, and the first match wins. A name not found, "*" included, is sent
        // as written.
        for (ColumnInfo column : source.getColumns()) {
            if (column.getName().equalsIgnoreCase(name)) {
                return column.getName();
            }
        }
        return name;
    }
}
