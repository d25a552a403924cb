package ObteTro;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a file, by its resolved path, for a script run. Only reading ("r") is supported; the flag
 * asks for a buffered stream.
 */
public class FileOpener {

    public FileOpener(ExecContext ctx) {
    }

    public InputStream open(String path, String mode, boolean buffered) throws IOException {
        if (!"r".equals(mode)) {
            throw new IOException("Unsupported file mode " + mode + ".");
        }
        InputStream in = new FileInputStream(path);
        return buffered ? new BufferedInputStream(in) : in;
    }
}
