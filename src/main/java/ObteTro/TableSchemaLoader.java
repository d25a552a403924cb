package ObteTro;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Loads the metadata of a sharepoint table and formats it as a WF table schema.
 */
public class TableSchemaLoader
{
	/**
	 * The workflow context.
	 */
	protected QueryContext context = null;
	/**
	 * The context parameters.
	 */
	protected DataRow parameters = null;
	/**
	 * The workflow connection.
	 */
	protected DataConnection connection = null;
	/**
	 * The query object in context.
	 */
	protected Query query;
	/**
	 * Resolve the normalized table name.
	 * @param tableName String - The table name to be resolved
	 * @return the normalized table name.
	 * @exception QueryException
	 */
	protected String resolveTableName(String tableName) throws QueryException
    {
        if (ConfigUtil.isNullOrEmpty(tableName))
        {
			throw QueryErrors.fromMessage("The table name is required");
        }
        
        try
		{
			// resolve the normalized name through the connection
			ResolvedTable[] names = connection.resolveTableNames(
				connection.getCatalog(), 
				connection.getSchema(), 
				tableName);
			return (names != null && names.length > 0) ? names[0].getName() : tableName;
		}
		catch (Exception ex)
		{
			throw QueryErrors.fromException(ex);
		}
    }

	/**
	 * Retrieves the current sharepoint table metadata.
	 * @param context QueryContext - The context object.
	 * @return the current sharepoint table metadata.
	 * @exception QueryException
	 */
	protected Hashtable<String, Vector> getTables(QueryContext context)
		throws QueryException
	{
		// useRESTAPI defaults to false here, so the SOAP path is taken unless the flag is set.
		Hashtable<String, Vector> tables = new Hashtable<String, Vector>();

		if (ConfigUtil.toBoolean(parameters.getValue("useRESTAPI"), false))
			tables = loadRestTables(context);
		else
			tables = loadSoapTables(context);

		return tables;
	}
	/**
	 * Retrieves the current sharepoint table metadata for REST API calls.
	 * @param context QueryContext - The context object.
	 * @return the current sharepoint table metadata.
	 * @exception QueryException
	 */
	private Hashtable<String, Vector> loadRestTables(QueryContext context)
		throws QueryException
	{
		Hashtable<String, Vector> tables = new Hashtable<String, Vector>();
	
		String tableName = context.getValue("table");

		// fall back to the table name alias
		if (ConfigUtil.isNullOrEmpty(tableName))
		{
			AliasResolver.resolveContextAlias("tablename", context);
			tableName = context.getValue("tablename");
		}

		if (ReferenceUtil.isQualifiedRange(tableName))
		{
			String[] refs = ReferenceUtil.splitReference(tableName);
			tableName = refs[0] + '!' + refs[1];
		}
		// see if the tableName is a Range of an embedded table,
		// if yes, return the ID of it
		Hashtable ranges = getTableRanges();
		String realTableName = tableName;
		if (!ConfigUtil.isNullOrEmpty(realTableName))
		{
			if (ranges != null && ranges.size() > 0)
			{
				Enumeration<String> keysEnum = ranges.keys();
				String key = null;
				while (keysEnum.hasMoreElements())
				{
					key = keysEnum.nextElement().toString();
					if (ConfigUtil.equalsIgnoreCase(key, realTableName))
					{
						realTableName = ranges.get(key).toString();
						break;
					}
				}
			}
			parameters.setValue("TableName", realTableName);

			String resolvedName = null;

			// Each row carries multi-valued "columnname" and "columnType" lists read by index.
			// Both lists are assumed to be the same length.
			DataRow[] rows = context.queryColumns(new ColumnsRequest(), parameters);
			Vector cols;
			DataRow columnRow;
			int columnCount;
			// gathering column information
			for (DataRow row : rows)
			{
				cols = new Vector();
				resolvedName = null;

				AliasResolver.resolveRowAlias("columnname", row);
				columnCount = row.getValueCount("columnname");
				for (int i = 0; i < columnCount; i++)
				{
					columnRow = context.createRow();
					AliasResolver.resolveRowAlias("tablename", row);
					resolvedName = row.getValue("tablename");

					//Set the table's metadata table name to be the passed in table name.
					if (resolvedName.equals(realTableName))
						resolvedName = tableName;

					columnRow.setValue("EntityName", resolvedName);
					columnRow.setValue("ColumnName", row.getValueAt("columnname", i));
					columnRow.setValue("ColumnType", row.getValueAt("columnType", i));
					columnRow.setValue("other:internaldatatype", row.getValueAt("columnType", i));
					columnRow.setValue("ColumnIsKey", "false");
					columnRow.setValue("ColumnRequied", "false");
					columnRow.setValue("SchemaNamespace", "ExcelService");
					columnRow.setValue("ColumnMultiselect", "false");
					columnRow.setValue("ColumnIscollection", "false");

					cols.add(columnRow);
				}
				// A row with no columns has no name, so it adds no table.
				if (!ConfigUtil.isNullOrEmpty(resolvedName))
					tables.put(resolvedName, cols);
			}
		}

		return tables;
	}
	/**
	 * Retrieves the current sharepoint table metadata for SOAP API calls.
	 * @param context QueryContext - The context object.
	 * @return the current sharepoint table metadata.
	 * @exception QueryException
	 */
	private Hashtable<String, Vector> loadSoapTables(QueryContext context)
		throws QueryException
	{
		Hashtable<String, Vector> tables = new Hashtable<String, Vector>();

		MetadataLoader definitions = new MetadataLoader();
		String cookie = parameters.getValue("cookies");
		if (!ConfigUtil.isNullOrEmpty(cookie))
		{
			// The cookie value is the text after "SPOIDCRL=" (9 characters) up to the next ";",
			// if any.
			int pos = cookie.indexOf("SPOIDCRL=");
			if (pos > -1)
			{
				parameters.setValue("cookiename", "SPOIDCRL");
				int end = cookie.indexOf(';', pos);
				parameters.setValue("cookievalue", cookie.substring(pos + 9, end > -1 ? end : cookie.length()));
			}
		}
		try
		{
			context.loadMetadata(definitions, parameters);
			ServiceMetadata metadata = definitions.getMetadata();
			tables = loadTablesFromMetadata(metadata, context);
		}
		finally
		{
			definitions.close();
		}

		return tables;
	}

	private Hashtable<String, Vector> loadTablesFromMetadata(ServiceMetadata metadata,
		QueryContext context) throws QueryException
	{
		Hashtable<String, Vector> tables = new Hashtable<String, Vector>();
		if (metadata != null)
		{
			ColumnCollector collector = new ColumnCollector();
			collector.setRecursive(false);
			Iterator schemaIter = metadata.schemas.iterator();
			while (schemaIter.hasNext())
			{
				MetadataSchema schema = (MetadataSchema) schemaIter.next();
				Vector cols;
				String entityName = "";
				DataRow columnRow;
				String tableName = "";

				for (EntitySet set : schema.entitySets)
				{
					cols = new Vector();

					tableName = "";
					collector.reset();
					List columns = new ArrayList();
					for (EntityProperty property : set.entityType.properties )
						collector.collect(columns, metadata, set.name, set.entityType,
							property, "", "", true, set.name,
							new Hashtable<String, Boolean>(), null);

					Iterator columnIter = columns.iterator();
					while (columnIter.hasNext())
					{
						PropertyColumn column = (PropertyColumn) columnIter.next();
						columnRow = context.createRow();
						entityName = column.entityName;
						// Only entity types named "...Item" become tables, with the 4-character
						// suffix removed. "DocsItem" becomes table "Docs".
						if (!ConfigUtil.isNullOrEmpty(column.entityName)
							&& column.entityName.endsWith("Item"))
						{
							tableName = entityName
								.substring(0, entityName.length() - 4);
							columnRow.setValue("TableName", tableName);
							columnRow.setValue("EntityName", entityName);
							columnRow.setValue("ColumnName", column.name);
							columnRow.setValue("ColumnType", column.type);
							columnRow.setValue("other:internaldatatype", column.type);
							columnRow.setValue("ColumnIsKey", "" + column.key);
							columnRow.setValue("ColumnRequied", "" + column.required);
							columnRow.setValue("SchemaNamespace", column.namespace);

							cols.add(columnRow);
						}
					}
					// tableName is reset for each entity set, so sets without Item columns are
					// left out.
					if (!ConfigUtil.isNullOrEmpty(tableName))
						tables.put(tableName, cols);
				}
			}
		}
		return tables;
	}
	/**
	 * Initializes the table metadata information.
	 * @param ctx QueryContext - The current context object.
	 * @exception QueryException
	 */
	protected void initialize(QueryContext ctx) throws QueryException
	{
		context = ctx;
		query = (Query) ctx.getService("query");
		// The query is cloned so that later edits here do not change the shared context object.
		if (query != null)
			query = (Query) query.clone();

		//connection parameters
		connection = (DataConnection) ctx.getService("connection");
		parameters = ctx.createRow();
		ConfigUtil.copyParameters(ctx.getProperties(),
			parameters, false);

		ExcelConnectionConfigurer.applyConnectionSettings(ctx, connection, parameters);
	}
	/**
	 * Maps an ODATA property type to a BODs type.
	 * @param edmType String - The EDM type.
	 * @return the normalized datatype.
	 */
	protected String mapEdmType(String edmType)
	{
		String type = null;

		// handle the type name from Metadata, i.e. "edm:properties type"
		if (!edmType.startsWith("Edm."))
		{
			int index = -1;
			if (edmType.contains(".Edm."))
			{
				index = edmType.indexOf(".Edm") + 1;
				edmType = edmType.substring(index, edmType.length());
			}
			else
				return type;
		}

		if (edmType.equals("Edm.Boolean"))
			type = "boolean";
		else if (edmType.equals("Edm.DateTime")
			|| edmType.equals("Edm.DateTimeOffset"))
			type = "datetime";
		else if (edmType.equals("Edm.Time")
			|| edmType.equals("Edm.TimeOfDay"))
			type = "time";
		else if (edmType.equals("Edm.Double"))
			type = "double";
		else if (edmType.equals("Edm.Decimal"))
			type = "decimal";
		else if (edmType.equals("Edm.Byte") || edmType.equals("Edm.SByte")
			|| edmType.equals("Edm.Int16") || edmType.equals("Edm.Int32"))
			type = "int";
		else if (edmType.equals("Edm.Int64"))
			type = "long";
		else
			type = "String";

		return type;
	}
	/**
	 * Gets the default table name.
	 * @return the default table name.
	 */
	protected String getDefaultTableName()
	{
		// Throws if initialize found no query in the context.
		String name = null;
		if (query.getSource() != null)
		{
			TableReference table = query.getSource().getTable();
			if (table != null)
				name = table.getName();
		}

		return name;
	}
	/**
	 * Resolves the linked object for the given property.
	 * @param context QueryContext - The context object.
	 * @param propertyName String - The property name.
	 * @return the linked object for the given property.
	 * @exception QueryException
	 */
	protected static LinkedResult resolveLinkedObject(
		QueryContext context, String propertyName)
		throws QueryException
	{
		return PropertyParser.resolve(context, propertyName);
	}
	/**
	 * Gets the list of embedded tables.
	 * @throws QueryException Thrown if the ranges cannot be read.
	 * @return the list of embedded tables.
	 */
	protected Hashtable getTableRanges()
		throws QueryException
	{
		Hashtable tableRanges = new Hashtable();

		try
		{
			// Keys are table names and values are ranges. A duplicate name keeps the last range.
			RangeRow[] rows = connection.getTableRanges(connection.getCatalog(), connection.getSchema(), null);
			RangeRow row;
			for (int i = 0; i < rows.length; i++)
			{
				row = rows[i];
				tableRanges.put(row.getValue("TableName"),
					row.getValue("TableRange"));
			}
		}
		catch (Exception e)
		{
			throw QueryErrors.fromException(e);
		}

		return tableRanges;
	}
	/**
	 * Retrieves the table name normalized mapping information.
	 * @return the table name normalization map.
	 * @exception QueryException
	 */
	protected Hashtable getTableMappings() throws QueryException
	{
		Hashtable tables = new Hashtable();

		// Here useRESTAPI defaults to true, unlike in getTables. The SharePoint 2010 setting
		// forces the REST path. The SOAP path returns null rather than an empty map.
		boolean useRESTAPI = ConfigUtil.toBoolean(
			connection.getProperty("useRESTAPI"), true);
		String sharePointVersion = ConfigUtil.valueOrDefault(
			connection.getProperty("sharepointversion"), "");
		if (sharePointVersion.toLowerCase().equals("sharepoint 2010"))
			useRESTAPI = true;
		String defineTables = connection.getProperty("defineTables");

		// get tables mapping information
		// not needed for SOAP API
		if (!useRESTAPI)
			return null;

		// mapping given by the defineTables property
		if (!ConfigUtil.isNullOrEmpty(defineTables))
		{
			String[] tableList = ConfigUtil.splitList(
				defineTables, true, ",");
			if (tableList != null && tableList.length > 0)
			{
				String table = null;
				for (int i = 0; i < tableList.length; i++)
				{
					table = tableList[i];
					// Entries have the form "alias=reference"; an entry without "=" is skipped.
					String[] aliasAndReference = ConfigUtil.splitList(table, true, "=");
					if (aliasAndReference != null && aliasAndReference.length > 1)
					{

						String reference = aliasAndReference[1];
						String[] refs = ReferenceUtil.splitReference(reference);
						if (refs[1] != null)
						{
							reference = refs[0] + '!' + refs[1];
						}
						tables.put(aliasAndReference[0], reference);
					}
				}
			}
		}

		// tables reported by the service
		DataRow[] rows = context.queryTables(new TablesRequest(), parameters);
		for (DataRow row : rows)
		{
			AliasResolver.resolveRowAlias("tablename", row);
			String tableName = row.getValue("tablename");
			// Explicit defineTables mappings take priority over names reported by the service.
			if (!tables.containsKey(tableName))
				tables.put(tableName, tableName);
		}

		return tables;
	}
}
