package ObteTro;

/**
 * Writes field values.
 */
public interface FieldWriter {
}
