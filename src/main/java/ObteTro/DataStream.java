package ObteTro;

import java.nio.BufferUnderflowException;
import java.util.Arrays;

/**
 * A growable byte buffer written at its end and read from a read position. Integers are QUIC
 * variable-length integers (RFC 9000, section 16): the top two bits of the first byte give the
 * length (1, 2, 4 or 8 bytes), the rest is the value, big-endian.
 */
public class DataStream {

    private static final long MAX_VAR_LONG = (1L << 62) - 1;

    protected byte[] buf = new byte[32];
    protected int length;
    private int pos;
    private int cutFrom;
    private int cutTo;

    /**
     * Bytes written and not read yet.
     */
    public int available() {
        return length - pos;
    }

    public int position() {
        return pos;
    }

    public void reset(int pos) {
        this.pos = pos;
    }

    /**
     * Reads a variable-length integer; when it is not all buffered it throws
     * BufferUnderflowException and leaves the position as it was.
     */
    public long readVarLong() {
        need(1);
        // The top two bits give 0 to 3, so the length is 1, 2, 4 or 8 bytes, e.g. first byte 0x40
        // means 2 bytes.
        int n = 1 << ((buf[pos] & 0xFF) >> 6);
        // The whole length is checked before anything is consumed, so an underflow leaves pos
        // unchanged.
        need(n);
        long v = buf[pos++] & 0x3F;
        for (int i = 1; i < n; i++) {
            v = (v << 8) | (buf[pos++] & 0xFF);
        }
        return v;
    }

    /**
     * Writes v in the shortest form; values outside 0 .. 2^62-1 are refused.
     */
    public void writeVarLong(long v) {
        if (v < 0 || v > MAX_VAR_LONG) {
            throw new IllegalArgumentException("Not a variable-length integer: " + v);
        }
        // E.g. 300 is at least 64 and below 16384, so it takes 2 bytes.
        int n = v < 1L << 6 ? 1 : v < 1L << 14 ? 2 : v < 1L << 30 ? 4 : 8;
        grow(n);
        for (int i = n - 1; i >= 0; i--, v >>>= 8) {
            buf[length + i] = (byte) v;
        }
        // numberOfTrailingZeros gives 0, 1, 2 or 3 for 1, 2, 4 or 8; it goes into the top two
        // bits, which the chosen length leaves free.
        buf[length] |= (byte) (Integer.numberOfTrailingZeros(n) << 6);
        length += n;
    }

    public byte[] readBytes(int n) {
        need(n);
        pos += n;
        return Arrays.copyOfRange(buf, pos - n, pos);
    }

    public void writeBytes(byte[] b) {
        grow(b.length);
        System.arraycopy(b, 0, buf, length, b.length);
        length += b.length;
    }

    /**
     * Marks bytes from (inclusive) to (exclusive) to be cut out at the next flush.
     */
    public void patch(int from, int to) {
        cutFrom = from;
        cutTo = to;
    }

    /**
     * Cuts out the bytes marked by patch, moving the later bytes and the read position down.
     */
    public void flush() {
        int n = cutTo - cutFrom;
        if (n > 0) {
            System.arraycopy(buf, cutTo, buf, cutFrom, length - cutTo);
            length -= n;
            // A position after the cut moves down by its length; one inside the cut lands at its
            // start; one before it stays.
            pos = pos >= cutTo ? pos - n : Math.min(pos, cutFrom);
        }
        cutFrom = cutTo = 0;
    }

    private void need(int n) {
        if (n > length - pos) {
            throw new BufferUnderflowException();
        }
    }

    private void grow(int n) {
        if (length + n > buf.length) {
            // Doubling keeps many small writes cheap; the max covers one write larger than the
            // doubled size.
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, length + n));
        }
    }
}
