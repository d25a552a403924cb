package ObteTro;

/**
 * A list of the parts of a parsed query, such as the tables in reach of its columns; the
 * {@link SqlList} of the query checks.
 */
public class NodeList<E extends SqlElement> extends SqlList<E> {
}
