package ObteTro;

/**
 * The workflow connection, the data handler that driver configurations are built over.
 */
public class DataConnection extends DataHandler {
}
