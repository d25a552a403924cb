package ObteTro;

/**
 * The list of entries that an EntryHolder keeps.
 */
public class EntryList<T> extends TypedList<T> {
}
