package ObteTro;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Encodes bytes for a script's text output: the XML special characters become entities, all other
 * bytes pass as they are.
 */
public final class OutputEncoder {

    private OutputEncoder() {
    }

    public static byte[] encode(byte[] buf, int off, int len) {
        // len is only the starting capacity; each entity grows the output.
        ByteArrayOutputStream out = new ByteArrayOutputStream(len);
        for (int i = off; i < off + len; i++) {
            // Works byte by byte. The bytes of multi-byte UTF-8 characters are all 0x80 or above,
            // so they never match and pass unchanged.
            byte b = buf[i];
            String entity = b == '&' ? "&amp;" : b == '<' ? "&lt;" : b == '>' ? "&gt;"
                    : b == '"' ? "&quot;" : b == '\'' ? "&#39;" : null;
            if (entity == null) {
                out.write(b);
            } else {
                // For example, "a<b" (3 bytes) becomes "a&lt;b" (6 bytes).
                out.writeBytes(entity.getBytes(StandardCharsets.US_ASCII));
            }
        }
        return out.toByteArray();
    }
}
