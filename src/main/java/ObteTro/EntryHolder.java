/*
 * Pairs a fixed maximum entry count with an EntryList of Entry. The one-argument constructor
 * starts with a new empty list, and this class never compares the count against the list.
 */
package ObteTro;

public class EntryHolder {

    private final int maxEntries;
    private final EntryList<Entry> entries;

    public EntryHolder(int maxEntries) {
        this(maxEntries, new EntryList<Entry>());
    }

    public EntryHolder(int maxEntries, EntryList<Entry> entries) {
        this.maxEntries = maxEntries;
        this.entries = entries;
    }

    public int getMaxEntries() {
        return maxEntries;
    }

    public EntryList<Entry> getEntries() {
        return entries;
    }
}
