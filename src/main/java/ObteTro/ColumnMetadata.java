package ObteTro;

/**
 * Metadata of one column.
 */
public interface ColumnMetadata {
}
