package ObteTro;

/**
 * Describes one table of query metadata.
 */
public class TableInfo {
}
