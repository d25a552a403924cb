package ObteTro;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps a response body as text, read as UTF-8.
 */
public class StringResponse {

    private String text;

    public void read(InputStream body) throws IOException {
        // This reads the body to its end without closing it, so the caller closes the stream. The
        // text is null until read is called.
        text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
    }

    public String getText() {
        return text;
    }
}
