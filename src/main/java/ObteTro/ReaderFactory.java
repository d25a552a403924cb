/*
 * Creates an enabled XmlRecord with new RecordMappings, returned as a DataRecord.
 */
package ObteTro;

public class ReaderFactory {

    public static DataRecord create() {
        XmlRecord record = new XmlRecord(new RecordMappings());
        record.setEnabled(true);
        return record;
    }
}
