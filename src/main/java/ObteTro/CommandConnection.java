package ObteTro;

import java.sql.Connection;

/**
 * The connection an {@link UpdateCommand} runs on.
 */
public class CommandConnection extends DbConnection {

    public CommandConnection(Connection jdbc) {
        // Adds nothing to DbConnection; the JDBC connection goes on as given.
        super(jdbc);
    }
}
