package ObteTro;

/**
 * Writes cell values.
 */
public interface CellWriter {
}
