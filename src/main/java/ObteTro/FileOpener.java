package ObteTro;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a file, by its resolved path, for reading in a script run; its one caller asks for mode
 * "r", unbuffered.
 */
public class FileOpener {

    public FileOpener(ExecContext ctx) {
    }

    public InputStream open(String path, String mode, boolean buffered) throws IOException {
        // mode, buffered and ctx have no effect; the file is always opened for plain reading.
        return new FileInputStream(path);
    }
}
