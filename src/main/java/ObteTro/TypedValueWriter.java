/*
 * Field writer that adds indexed string writes, appends and replacements, boolean arrays, byte
 * arrays with a UTF-8 flag, and a name.
 */
package ObteTro;

public interface TypedValueWriter extends FieldWriter {
    void writeStringAt(String fieldName, int index, String value);

    void writeBoolArray(String fieldName, int index, boolean[] value);

    void writeBytes(String fieldName, byte[] value, boolean isUtf8);
    
    void appendString(String fieldName, int index, String value);
    
    void replaceString(String fieldName, int index, String value);
    
    void writeName(String name);
}
