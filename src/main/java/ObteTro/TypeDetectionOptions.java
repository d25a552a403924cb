package ObteTro;

/**
 * Options of column type detection.
 */
public class TypeDetectionOptions {

    /**
     * SimpleDateFormat patterns tried before the usual date formats; null for none.
     */
    public String[] preferredDateFormats;
}
