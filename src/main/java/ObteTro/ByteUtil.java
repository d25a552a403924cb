package ObteTro;

import java.util.HexFormat;

/**
 * Byte array helpers: copies and hex text.
 */
public final class ByteUtil {

    public static byte[] copy(byte[] b) {
        // A new array, so changes to the copy never reach b.
        return b.clone();
    }

    /**
     * Lower-case hex, two digits a byte, no separators.
     */
    public static String toHexString(byte[] b) {
        // An empty array gives an empty string.
        return HexFormat.of().formatHex(b);
    }
}
