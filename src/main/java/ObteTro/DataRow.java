package ObteTro;

/**
 * A row of named, multi-valued values that a query context hands between its requests: their
 * parameters and the rows they give back.
 */
public class DataRow extends PropertySet {

    public String getValue(String name) {
        return get(name);
    }

    public void setValue(String name, String value) {
        set(name, value);
    }

    /**
     * These read the several values one name may hold, by count and by index.
     */
    public int getValueCount(String name) {
        return count(name);
    }

    public String getValueAt(String name, int index) {
        return get(name, index);
    }
}
