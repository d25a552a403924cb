package ObteTro;

import java.io.IOException;

/**
 * Implementation for a zip file that includes a manifest file.
 */
public class ManifestZipFile extends ZipArchive
{
	private byte[] jarMarkerExtraField;
	private String manifest = "";
	
	private void initJarMarkerExtraField()
	{
		jarMarkerExtraField = new byte[4];
		jarMarkerExtraField[0] = (byte)0xfe;
		jarMarkerExtraField[1] = (byte)0xca;
		jarMarkerExtraField[2] = (byte)0x00;
		jarMarkerExtraField[3] = (byte)0x00;
	}
	/**
	 * Constructor.
	 * @param stream The source to read zip data from.
	 * @param file The archive file (File, Path or name), read when stream is no stream source.
	 */
	public ManifestZipFile(Object stream, Object file)
	{
		super(stream, file);

		initJarMarkerExtraField();
	
		// set UTF-8 encoding
		setEncoding("UTF-8");
		if (stream instanceof StreamSource)
		{
			// Stream sources are also kept in the inherited source field.
			source = (StreamSource) stream;
		}
	}

	/**
	 * Returns the contents of the manifest file.
	 * @return String The manifest file.
	 */
	public String getManifest()
	{
		return manifest;
	}

	/**
	 * Sets the contents of the manifest file.
	 * @param newValue String The manifest file.
	 * @throws ComponentException If the component is busy.
	 */
	public void setManifest(String newValue)
		throws ComponentException
	{
		// State 2 means the component is busy, and the manifest cannot be changed then.
		if (state == 2)
		{
			raiseError(125, "Component is busy.");
		}
		manifest = normalizeValue(newValue);
	}

	@Override
	protected void createEntries()
	{
		entries.add(new ZipEntryItem());
	}

	/**
	 * Extracts a manifest file if it present in the archive file.
	 * @throws ComponentException
	 */
	@Override
	public void findManifest()
		throws ComponentException
	{
		int index;
		String name;

		super.findManifest();
		manifest = "";
		// The first entry named META-INF/MANIFEST.MF, with or without a leading slash, wins. The
		// name match is case-insensitive.
		for (index = 0; index < entries.size(); index++)
		{
			name = entries.elementAt(index).getName().toUpperCase();
			if (name.equals("META-INF/MANIFEST.MF") || name.equals("/META-INF/MANIFEST.MF"))
			{
				manifest = entries.elementAt(index).getContent();
				break;
			}
		}
	}

	/**
	 * Extracts an entry into the current output stream.
	 * @param index The entry index.
	 * @throws ComponentException
	 */
	@Override
	protected void extractEntry(int index)
		throws ComponentException
	{
		// a manifest entry is written from the manifest property
		String name = entries.elementAt(index).getName().toUpperCase();
		// The stored manifest replaces the entry content unless it is empty or raw mode is on.
		if ((name.equals("META-INF/MANIFEST.MF") || name.equals("/META-INF/MANIFEST.MF")) &&
			!manifest.equals("") && !rawMode)
		{
			try
			{
				writeEntry(entries.elementAt(index).getContent(),
					manifest,
					entryTable.getOffset(index),
					entryTable.getEntry(index).getCompression(), 
					index,
					entries.elementAt(index).getAttributes());
			}
			catch (IOException ioe)
			{
				handleIOException(ioe);
			}
		}
		else
		{
			super.extractEntry(index);
		}
	}

	@Override
	public void reset()
		throws ComponentException
	{
		super.reset();
		// setManifest throws while the component is busy.
		setManifest("");
		setEncoding("UTF-8");
	}
}
