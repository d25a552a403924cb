package ObteTro;

/**
 * An entry kept in an EntryList.
 */
public interface Entry {
}
