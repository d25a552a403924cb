package ObteTro;

/**
 * A DataRecord over RecordMappings; fields can be added only while it is enabled.
 */
public class XmlRecord extends DataRecord {

    private final RecordMappings mappings;
    /**
     * False until setEnabled(true) is called; while false, add throws instead of storing the
     * field.
     */
    private boolean enabled;

    public XmlRecord(RecordMappings mappings) {
        this.mappings = mappings;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public RecordMappings getMappings() {
        return mappings;
    }

    /**
     * Adds a field; a record that is not enabled is read only.
     */
    public void add(String name, String value) {
        if (!enabled) {
            throw new IllegalStateException("The record is read only.");
        }
        // Fields are written into the mappings given to the constructor, so anyone holding those
        // mappings sees them.
        mappings.getEntries().put(name, value);
    }
}
