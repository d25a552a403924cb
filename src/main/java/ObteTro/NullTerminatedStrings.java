/*
 * Static helpers over ByteReader and ByteWriter: a length-prefixed string read, a string write
 * with a trailing zero character, a four-byte little-endian integer read, and a string read that
 * stops at zero padding.
 */
package ObteTro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class NullTerminatedStrings {

    public static long MASK_24BIT = 16777215;

    public static String readString(ByteReader src, Charset charset) throws Exception {
        // Reads the length first, then a string of that length in the given charset.
        return src.readString(src.readLength(), charset);
    }

    public static void writeNullTerminated(ByteWriter target, String string, Charset charset) throws Exception {
        target.writeString(string + "\0", charset);
    }

    public static long readUInt32(ByteReader src) throws IOException {
        long b0 = src.readByte();
        long b1 = src.readByte();
        long b2 = src.readByte();
        long b3 = src.readByte();
        // Bytes 01 02 03 04, read in that order, give 0x04030201.
        return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
    }

    public static String readPaddedString(ByteReader src, Charset charset, int paddingSize) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int value;
        while (src.hasRemaining()) {
            value = src.readByte();
            if (value == 0) {
                boolean allZeros = true;
                // A zero byte ends the string only if the next paddingSize-1 bytes, or all that
                // remain, are zero too; otherwise the zero is kept as data.
                for (int i = 1; i < paddingSize && src.hasRemaining(); i++) {
                    int next = src.readByte();
                    if (next != 0) {
                        allZeros = false;
                        bos.write(value);
                        value = next;
                        break;
                    }
                }
                if (allZeros) {
                    break;
                }
            }
            bos.write(value);
        }

        byte[] readBytes = bos.toByteArray();
        return ByteReader.decode(readBytes, 0, readBytes.length, charset);
    }
}
