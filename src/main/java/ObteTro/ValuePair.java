/*
 * An ObjectPair of two objects whose flags are set to 1.
 */
package ObteTro;

public class ValuePair extends ObjectPair {

    public ValuePair(Object first, Object second) {
        super(first, second);
        setFlags(1);
    }
}
