package ObteTro;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Reads bytes, little-endian lengths and strings from a byte array.
 */
public class ByteReader {

    private final byte[] data;
    private int pos;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public boolean hasRemaining() {
        return pos < data.length;
    }

    /**
     * Reads one unsigned byte; past the end it throws EOFException.
     */
    public int readByte() throws IOException {
        if (pos >= data.length) {
            throw new EOFException();
        }
        // Masking gives 0 to 255 instead of the sign-extended -128 to 127.
        return data[pos++] & 0xFF;
    }

    /**
     * Reads a length as a little-endian 32-bit value.
     */
    public int readLength() throws IOException {
        // A value of 2^31 or more turns negative in the cast, which readString rejects with
        // EOFException.
        return (int) NullTerminatedStrings.readUInt32(this);
    }

    public String readString(int length, Charset charset) throws IOException {
        // Comparing with the bytes left, not pos + length, keeps a large length from overflowing
        // past the check.
        if (length < 0 || length > data.length - pos) {
            throw new EOFException();
        }
        String s = decode(data, pos, length, charset);
        // The position moves only after decoding succeeded.
        pos += length;
        return s;
    }

    public static String decode(byte[] bytes, int offset, int length, Charset charset) {
        return new String(bytes, offset, length, charset);
    }
}
