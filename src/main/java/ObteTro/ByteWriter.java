/*
 * Turns each string into bytes in the given charset and writes them straight to the stream, with
 * no length or terminator.
 */
package ObteTro;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Writes strings as bytes to a stream.
 */
public class ByteWriter {

    private final OutputStream out;

    public ByteWriter(OutputStream out) {
        this.out = out;
    }

    public void writeString(String s, Charset charset) throws IOException {
        out.write(s.getBytes(charset));
    }
}
