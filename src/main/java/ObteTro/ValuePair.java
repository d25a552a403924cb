package ObteTro;

public class ValuePair extends ObjectPair {

    public ValuePair(Object k, Object m) {
        super(k, m);
        // Every ValuePair is created with flags set to 1.
        setFlags(1);
    }
}
