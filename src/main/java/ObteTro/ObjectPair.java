/*
 * Holds two objects fixed at construction, and an int of flags that can be changed later.
 */
package ObteTro;

/**
 * Two objects held together, with flags.
 */
public class ObjectPair {

    private final Object first;
    private final Object second;
    private int flags;

    public ObjectPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
