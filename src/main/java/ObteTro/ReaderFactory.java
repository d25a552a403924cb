package ObteTro;

public class ReaderFactory {

    /**
     * Returns an enabled XmlRecord backed by empty mappings.
     */
    public static DataRecord create() {
        RecordMappings partial = new RecordMappings();
        XmlRecord record = new XmlRecord(partial);
        record.setEnabled(true);
        return record;
    }
}
