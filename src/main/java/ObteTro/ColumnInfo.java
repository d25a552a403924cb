package ObteTro;

/**
 * Describes one column of query metadata.
 */
public class ColumnInfo {
}
