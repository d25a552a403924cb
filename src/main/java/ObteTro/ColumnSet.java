/*
 * Pairs a column list with an optional filter expression that is set only at construction; clone
 * builds a new set from a cloned list and clones the filter only when one is present.
 */
package ObteTro;

public class ColumnSet implements SqlElement
{
	private final SqlList<SqlColumn> columns;
	private SqlExpression filter;

	public ColumnSet(SqlList<SqlColumn> columns)
	{
		this(columns, null);
	}

	public ColumnSet(SqlList<SqlColumn> columns, SqlExpression filter)
	{
		this.columns = columns;
		this.filter = filter;
	}

	public SqlList<SqlColumn> getColumns()
	{
		return columns;
	}

	public SqlExpression getFilter()
	{
		return filter;
	}

	public Object clone()
	{
		ColumnSet copy = new ColumnSet((SqlList<SqlColumn>) columns.clone());
		if (filter != null)
			copy.filter = (SqlExpression) filter.clone();
		return copy;
	}
}
