package ObteTro;

/**
 * A command that applies an {@link UpdateQuery} through a connection; commandName says which
 * command it is (UPDATE here, UPSERT in {@link UpsertCommand}).
 */
public class UpdateCommand {

    protected String commandName = "UPDATE";
    protected UpdateQuery query;
    protected CommandConnection connection;

    public UpdateCommand(CommandConnection conn) {
        this.connection = conn;
    }

    public UpdateCommand(UpdateQuery query, CommandConnection conn) throws Exception {
        this(conn);
        this.query = query;
    }

    public String getCommandName() {
        return commandName;
    }

    public UpdateQuery getQuery() {
        return query;
    }

    public CommandConnection getConnection() {
        return connection;
    }

    /** Takes the name, connection and a copy of the query of the source command. */
    protected void copyFrom(UpdateCommand source) {
        // The name is copied, so a copy of an UPSERT command stays UPSERT.
        commandName = source.commandName;
        connection = source.connection;
        // The copy gets its own query, so changing it leaves the source's query unchanged; the
        // connection is shared.
        query = source.query == null ? null : (UpdateQuery) source.query.clone();
    }
}
