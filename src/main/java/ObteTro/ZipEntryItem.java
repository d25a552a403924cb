package ObteTro;

/**
 * One entry of a {@link ZipArchive}: its name, attributes and content, which is read from the
 * archive when asked for.
 */
public class ZipEntryItem
{
	/**
	 * Set by ZipArchive.readDirectory; index is the entry's position in the directory.
	 */
	String name = "";
	int attributes;
	ZipArchive archive;
	int index;

	/**
	 * Returns the entry's name (path) in the archive.
	 * @return String The name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Returns the entry's external file attributes from the archive's directory.
	 * @return int The attributes.
	 */
	public int getAttributes()
	{
		return attributes;
	}

	/**
	 * Returns the entry's content as text in the archive's encoding.
	 * @return String The content.
	 * @throws ComponentException If the entry cannot be read.
	 */
	public String getContent()
		throws ComponentException
	{
		// Always inflated and decoded with the archive's current charset, whatever the raw mode.
		return archive.readText(index);
	}
}
