package ObteTro;

/**
 * A connection property table: 19 strings per property. The tables override one of four getter
 * names; each default hands on to the next in a ring, which a table's own override breaks, so
 * every table answers to all four names.
 */
public interface ConnectionPropertySource {

    default String[] getPropertyMetadata() {
        return getProperties();
    }

    default String[] getProperties() {
        return getPropertyDefinitions();
    }

    default String[] getPropertyDefinitions() {
        return getPropertyNames();
    }

    default String[] getPropertyNames() {
        return getPropertyMetadata();
    }
}
