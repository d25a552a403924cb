package ObteTro;

/**
 * XmlAttribute is a name and value pair held by an XmlElement.
 */
class XmlAttribute
{
	/**
	 * The name is package-visible so that XmlElement can compare it directly.
	 */
	final String name;
	private final String value;
	
	XmlAttribute(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
	
	public String getValue()
	{
		return value;
	}
}
