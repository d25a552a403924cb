package ObteTro;

/**
 * Specific command processor
 */
public class UpsertCommand extends UpdateCommand
{
	/**
	 * Creates an update command named UPSERT.
	 * @param conn The connection context object.
	 */
	public UpsertCommand(CommandConnection conn)
	{
		super(conn);
		
		commandName = "UPSERT";
	}
	/**
	 * Creates an update command named UPSERT.
	 * @param query The query to process for this command.
	 * @param conn The connection object.
	 * @throws Exception Thrown if there is a fatal error during construction.
	 */
	public UpsertCommand(UpdateQuery query, CommandConnection conn)
		throws Exception
	{
		super(query, conn);
		
		commandName = "UPSERT";
	}

	@Override
	public Object clone()
	{
		// The clone starts from the connection-only constructor with a null connection, and
		// copyFrom fills in the state.
		UpsertCommand cloned = new UpsertCommand(null);
		cloned.copyFrom(this);
		return cloned;
	}
}
