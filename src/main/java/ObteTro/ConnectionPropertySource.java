package ObteTro;

/**
 * A connection property table: 19 strings per property.
 */
public interface ConnectionPropertySource {

    /**
     * The array is flat, 19 entries a property, one property after another.
     */
    String[] getProperties();
}
