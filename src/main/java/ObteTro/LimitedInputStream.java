/*
 * Counts down the bytes still allowed in left. Both read forms return -1 once it reaches zero, or
 * at once for a limit of zero or less.
 */
package ObteTro;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream that ends after at most limit bytes of the wrapped stream.
 */
public class LimitedInputStream extends InputStream {

    private final InputStream in;
    private int left;

    public LimitedInputStream(InputStream in, int limit) {
        this.in = in;
        this.left = limit;
    }

    @Override
    public int read() throws IOException {
        if (left <= 0) {
            return -1;
        }
        int b = in.read();
        if (b >= 0) {
            left--;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (left <= 0) {
            return -1;
        }
        // With 10 bytes left, a 64-byte read asks for only 10.
        int n = in.read(b, off, Math.min(len, left));
        if (n > 0) {
            left -= n;
        }
        return n;
    }
}
