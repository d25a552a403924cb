package ObteTro;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipException;

/**
 * The project's zip component: reads an archive's central directory from a stream source or a
 * file and extracts its entries to an output, stored, inflated or raw. Subclasses make the entry
 * items and may write an entry's content themselves.
 */
public abstract class ZipArchive
{
	/** The source the archive is read from; null to read the file instead. */
	protected StreamSource source;
	/** 0: not read yet, 1: entries read, 2: busy extracting. */
	protected int state;
	/** When set, entries are extracted as stored in the archive, without inflating. */
	protected boolean rawMode;
	/** The entry items, in the archive's directory order. */
	protected Vector<ZipEntryItem> entries = new Vector<ZipEntryItem>();
	/** The archive's directory: each entry's local header offset and header. */
	protected EntryTable entryTable = new EntryTable();

	/**
	 * Read through String.valueOf, so a File or Path must print as its path.
	 */
	private final Object file;
	private Charset charset;
	/**
	 * The whole archive is held in memory; all reads are absolute little-endian reads into this
	 * buffer.
	 */
	private ByteBuffer data;
	private OutputStream output;

	/**
	 * Constructor.
	 * @param stream A {@link StreamSource} to read the archive from, or null.
	 * @param file The archive file (File, Path or name), read when stream is no stream source.
	 */
	protected ZipArchive(Object stream, Object file)
	{
		// Any other object leaves source null, so readDirectory opens the file instead.
		if (stream instanceof StreamSource)
		{
			source = (StreamSource) stream;
		}
		this.file = file;
		// the zip format's own name encoding
		setEncoding("IBM437");
	}

	/**
	 * Sets the encoding of entry names (unless an entry flags UTF-8) and of entry text.
	 * @param encoding The charset name.
	 */
	public void setEncoding(String encoding)
	{
		charset = Charset.forName(encoding);
	}

	/**
	 * Reads the archive's directory into the entries; subclasses then look for their manifest.
	 * @throws ComponentException If the archive cannot be read.
	 */
	public void findManifest()
		throws ComponentException
	{
		readDirectory();
	}

	/**
	 * Extracts an entry to an output, reading the archive first if it was not read yet.
	 * @param index The entry index.
	 * @param out The output the entry is written to.
	 * @throws ComponentException If the index is out of range or the entry cannot be extracted.
	 */
	public void extract(int index, OutputStream out)
		throws ComponentException
	{
		if (state == 0)
		{
			readDirectory();
		}
		if (index < 0 || index >= entries.size())
		{
			// raiseError always throws, so an invalid index never reaches extraction.
			raiseError(112, "Entry index out of range: " + index);
		}
		output = out;
		// State 2 makes reset refuse while extracting. The finally block returns to 1 and drops
		// the output even when extraction fails.
		state = 2;
		try
		{
			extractEntry(index);
		}
		finally
		{
			output = null;
			state = 1;
		}
	}

	/**
	 * Clears the archive read and the settings.
	 * @throws ComponentException If the component is busy.
	 */
	public void reset()
		throws ComponentException
	{
		if (state == 2)
		{
			raiseError(125, "Component is busy.");
		}
		entries.clear();
		entryTable = new EntryTable();
		data = null;
		rawMode = false;
		state = 0;
		// Restores the default name encoding, undoing any setEncoding.
		setEncoding("IBM437");
	}

	/**
	 * Adds a new entry item to the entries, for the next entry read from the directory.
	 */
	protected abstract void createEntries();

	/**
	 * Extracts an entry, as the archive holds it, into the current output.
	 * @param index The entry index.
	 * @throws ComponentException If the entry cannot be extracted.
	 */
	protected void extractEntry(int index)
		throws ComponentException
	{
		try
		{
			writeEntry(null, null, entryTable.getOffset(index), entryTable.getEntry(index).getCompression(),
				index, entries.elementAt(index).getAttributes());
		}
		catch (IOException ioe)
		{
			handleIOException(ioe);
		}
	}

	/**
	 * Writes an entry to the current output: replacement in place of its content, or, when
	 * replacement is null or the same as the content, the entry's own bytes. Directory entries write
	 * nothing.
	 * @param content The entry's content as text, or null.
	 * @param replacement The text written in place of the content, or null.
	 * @param offset The entry's local header offset.
	 * @param compression The entry's compression method.
	 * @param index The entry index.
	 * @param attributes The entry's external attributes.
	 * @throws IOException If the entry cannot be read or written.
	 */
	protected void writeEntry(String content, String replacement, long offset, int compression, int index,
		int attributes)
		throws IOException
	{
		// 0x10 is the directory bit of the external attributes; such entries write nothing.
		if ((attributes & 0x10) != 0)
		{
			return;
		}
		// Replacement text is encoded with the entry charset, not with the archive bytes' own
		// encoding.
		output.write(replacement == null || replacement.equals(content)
			? read(offset, compression, index, rawMode)
			: replacement.getBytes(charset));
	}

	/**
	 * Returns the value to keep for a text property: null becomes empty.
	 */
	protected String normalizeValue(String value)
	{
		return value == null ? "" : value;
	}

	/**
	 * Raises a component error.
	 */
	protected void raiseError(int code, String message)
		throws ComponentException
	{
		throw new ComponentException(code, message);
	}

	/**
	 * Raises an I/O failure as a component error: 111 for bad zip data, 110 otherwise.
	 */
	protected void handleIOException(IOException ioe)
		throws ComponentException
	{
		raiseError(ioe instanceof ZipException ? 111 : 110, ioe.getMessage());
	}

	String readText(int index)
		throws ComponentException
	{
		try
		{
			return new String(read(entryTable.getOffset(index), entryTable.getEntry(index).getCompression(),
				index, false), charset);
		}
		catch (IOException ioe)
		{
			handleIOException(ioe);
			// handleIOException always throws. This return only satisfies Java's definite-return
			// rule.
			return null;
		}
	}

	private void readDirectory()
		throws ComponentException
	{
		try (InputStream in = source != null ? source.open() : new FileInputStream(String.valueOf(file)))
		{
			data = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
			// The end record is at least 22 bytes and may be followed by an archive comment, so
			// the scan goes backwards from the last possible start. Data shorter than 22 bytes
			// gives end < 0.
			int end = data.limit() - 22;
			while (end >= 0 && data.getInt(end) != 0x06054b50)
			{
				end--;
			}
			if (end < 0)
			{
				throw new ZipException("Not a zip archive: no end of central directory");
			}
			// Entries are cleared only once an end record is found. A file without one leaves
			// earlier entries in place.
			entries.clear();
			entryTable = new EntryTable();
			// The directory offset is at +16 and the entry count at +10 of the end record.
			int pos = data.getInt(end + 16);
			for (int i = 0, count = u16(end + 10); i < count; i++)
			{
				if (data.getInt(pos) != 0x02014b50)
				{
					throw new ZipException("Bad central directory entry " + i);
				}
				int nameLength = u16(pos + 28);
				byte[] name = new byte[nameLength];
				data.get(pos + 46, name);
				// Relies on createEntries having appended exactly the item for this entry;
				// lastElement throws if nothing was added.
				createEntries();
				ZipEntryItem item = entries.lastElement();
				// Bit 0x800 of the general purpose flags marks a UTF-8 name. Otherwise the
				// configured charset is used.
				item.name = new String(name, (u16(pos + 8) & 0x800) != 0 ? StandardCharsets.UTF_8 : charset);
				item.attributes = data.getInt(pos + 38);
				item.archive = this;
				item.index = i;
				// Local header offset at +42, method at +10, compressed size at +20, all read as
				// unsigned 32-bit values.
				entryTable.headers.add(new Header(data.getInt(pos + 42) & 0xffffffffL, u16(pos + 10),
					data.getInt(pos + 20) & 0xffffffffL));
				// The fixed header is 46 bytes. With a name of 8 and no extra or comment, the next
				// entry starts at pos + 54.
				pos += 46 + nameLength + u16(pos + 30) + u16(pos + 32);
			}
			// State becomes 1 only after every entry is read. A failure leaves the previous state.
			state = 1;
		}
		catch (IndexOutOfBoundsException e)
		{
			// Absolute buffer reads past the end throw IndexOutOfBoundsException; it is reported
			// as a ZipException, code 111.
			handleIOException(new ZipException("Truncated zip archive"));
		}
		catch (IOException ioe)
		{
			handleIOException(ioe);
		}
	}

	private byte[] read(long offset, int compression, int index, boolean raw)
		throws IOException
	{
		long size = entryTable.getEntry(index).compressedSize;
		// The local header signature is checked before the offset from the directory is trusted.
		if (offset + 30 > data.limit() || data.getInt((int) offset) != 0x04034b50)
		{
			throw new ZipException("Entry " + index + ": no local header at " + offset);
		}
		// The local extra field can differ in length from the central one, so lengths come from
		// the local header. Offset 0, name 8, extra 4 gives start 42.
		int start = (int) offset + 30 + u16((int) offset + 26) + u16((int) offset + 28);
		if (start + size > data.limit())
		{
			throw new ZipException("Entry " + index + ": truncated data");
		}
		byte[] bytes = new byte[(int) size];
		data.get(start, bytes);
		// Raw mode returns the bytes as stored, still compressed.
		if (raw || compression == 0)
		{
			return bytes;
		}
		if (compression != 8)
		{
			throw new ZipException("Entry " + index + ": unsupported compression method " + compression);
		}
		// nowrap: zip entries hold raw deflate data without a zlib header or checksum.
		Inflater inflater = new Inflater(true);
		try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(bytes), inflater))
		{
			return in.readAllBytes();
		}
		finally
		{
			// Closing the stream does not end an Inflater passed in, so its native memory is
			// released here.
			inflater.end();
		}
	}

	private int u16(int pos)
	{
		// getShort is signed; the mask gives 0..65535, so bytes FF FF read as 65535, not -1.
		return data.getShort(pos) & 0xffff;
	}

	/**
	 * The archive's central directory, in entry order.
	 */
	protected static final class EntryTable
	{
		private final List<Header> headers = new ArrayList<Header>();

		/** Returns the entry's local header offset. */
		public long getOffset(int index)
		{
			return headers.get(index).offset;
		}

		/** Returns the entry's directory header. */
		public Header getEntry(int index)
		{
			return headers.get(index);
		}
	}

	/**
	 * An entry's local header offset, compression method and compressed size.
	 */
	protected static final class Header
	{
		private final long offset;
		private final int compression;
		private final long compressedSize;

		Header(long offset, int compression, long compressedSize)
		{
			this.offset = offset;
			this.compression = compression;
			this.compressedSize = compressedSize;
		}

		/** Returns the compression method (0 stored, 8 deflated). */
		public int getCompression()
		{
			return compression;
		}
	}
}
