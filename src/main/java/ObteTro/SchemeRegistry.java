package ObteTro;

/**
 * Receives the address schemes that a component answers to.
 */
public interface SchemeRegistry {
    /**
     * Each call passes one scheme as the component gives it.
     */
    void register(String scheme);
}
