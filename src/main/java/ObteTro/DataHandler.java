package ObteTro;

/**
 * The workflow's data handler: what the connection configurer and the driver adapters are handed.
 * The workflow connection (DataConnection) is one.
 */
public class DataHandler {
}
