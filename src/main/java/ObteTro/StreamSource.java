package ObteTro;

import java.io.IOException;
import java.io.InputStream;

/**
 * A source of zip data that a {@link ZipArchive} opens when it reads the archive.
 */
public interface StreamSource
{
	/**
	 * Opens a new stream over the data, read from its start.
	 * @return InputStream The data.
	 * @throws IOException If the data cannot be opened.
	 */
	InputStream open() throws IOException;
}
