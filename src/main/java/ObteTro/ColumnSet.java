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

	/**
	 * Deep copy: the column list and the filter are cloned, so changing the copy leaves this set
	 * untouched.
	 */
	public Object clone()
	{
		SqlList<SqlColumn> newcols = (SqlList<SqlColumn>) columns.clone();
		ColumnSet cs = new ColumnSet(newcols);
		// A null filter stays null in the copy.
		if (filter != null)
			cs.filter = (SqlExpression) filter.clone();
		return cs;
	}
}
