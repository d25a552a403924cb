package ObteTro;

/**
 * Receives notices about data.
 */
public interface DataListener {
}
