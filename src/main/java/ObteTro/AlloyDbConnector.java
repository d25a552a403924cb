/*
 * Ties one fixed AlloyDB driver class name to the DriverAdapter base, which receives the
 * DataHandler; loadDriver ignores its name, URL and settings and always builds its DriverInfo from
 * that class name.
 */
package ObteTro;

import java.util.HashMap;

public class AlloyDbConnector extends DriverAdapter
{

	public AlloyDbConnector(DataHandler handler)
	{
		super(handler);
	}

	@Override
	protected DriverInfo loadDriver(String driverName, String url, HashMap<String, String> cfg) throws Exception
	{
		return DriverInfo.forClassName("cdata.jdbc.alloydb.AlloyDBDriver");
	}

	@Override
	public String getDriverClassName()
	{
		return "cdata.jdbc.alloydb.AlloyDBDriver";
	}

	/**
	 * True when the URL contains "alloydb" or the driver class name in any letter case; empty
	 * input returns false before any matching.
	 */
	public static boolean isAlloyDbUrl(String url)
	{
		if (ConfigUtil.isEmpty(url))
			return false;
		return ConfigUtil.containsIgnoreCase(url, "alloydb") || ConfigUtil.containsIgnoreCase(url, "cdata.jdbc.alloydb.AlloyDBDriver");
	}

}
