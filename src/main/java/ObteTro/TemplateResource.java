package ObteTro;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A template: a script read from the template text the state holds (a UTF-8 stream) or from its file.
 */
public class TemplateResource extends ScriptResource {

    public TemplateResource(String path, String charset) {
        super(path, charset);
    }

    public void readStream(InputStream in) throws ScriptException {
        // The stream is closed whether parsing succeeds or fails.
        try (in) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Only read failures are wrapped here; a ScriptException from parse passes through
            // unchanged.
            throw new ScriptException(path, ErrorFormat.format(e), context);
        }
    }
}
