package ObteTro;

/**
 * Holds metadata information about the tables returned from a query.
 */
public final class TableMetadata
{	
	private TypedList<TableInfo> tables = new TypedList<TableInfo>();
	private TypedList<ColumnInfo> columns = new TypedList<ColumnInfo>();
	private MetadataSettings settings;
	
	/**
	 * Main constructor.
	 * @param columnsArr Array of available column definitions.
	 * @param tablesArr Array of available tables.
	 * @param settings Object that holds global settings for the metadata.
	 */
	public TableMetadata(ColumnInfo[] columnsArr, TableInfo[] tablesArr, MetadataSettings settings)
	{
		for (TableInfo tbl : tablesArr)
			tables.add(tbl);
		
		for (ColumnInfo col : columnsArr)
			columns.add(col);
		
		this.settings = settings;
	}
	/**
	 * Returns a list of available tables.
	 * @return A list of available tables.
	 */
	public TypedList<TableInfo> getTables()
	{
		return tables;
	}
	/**
	 * Returns a list of available column descriptions.
	 * @return A list of available column descriptions.
	 */
	public TypedList<ColumnInfo> getColumns()
	{
		return columns;
	}
	/**
	 * Returns the global metadata setting.
	 * @return The global metadata setting.
	 */
	public MetadataSettings getSettings()
	{
		return settings;
	}
}
