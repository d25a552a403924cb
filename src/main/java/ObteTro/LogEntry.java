package ObteTro;

import java.util.LinkedHashMap;

/**
 * A log entry: its column names and values, in the order they are put.
 */
public class LogEntry extends LinkedHashMap<String, String> {

    /**
     * LinkedHashMap is Serializable; a fixed id keeps the serialized form's id stable.
     */
    private static final long serialVersionUID = 1L;
}
