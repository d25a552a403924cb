package ObteTro;

/**
 * Driver specific configuration for reading data from Apache Avro.
 */
public class AvroDriverConfig extends DriverConfig
{
	/**
	 * Configuration constructor.
	 * @param conn A valid reference to the connection object.
	 */
	public AvroDriverConfig(DataConnection conn)
	{
		super(conn);
	}
	/**
	 * Determines if the provided driver class should be associated with Avro.
	 * @param driverClass A driver class name.
	 * @return True if associated with Avro, otherwise false.
	 */
	static public boolean isAvroDriver(String driverClass)
	{
		if (ConfigUtil.isNullOrEmpty(driverClass))
			return false;
		
		return (ConfigUtil.equalsIgnoreCase(driverClass, "avro") ||
			ConfigUtil.equalsIgnoreCase(driverClass, "cdata.jdbc.avro.AvroDriver"));
	}

	/**
	 * Marks the driver as file based on top of the inherited properties.
	 */
	@Override
	public DriverProperties getDriverProperties()
	{
		DriverProperties props = super.getDriverProperties();
		props.fileBased = true;
		return props;
	}
}
