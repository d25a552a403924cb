/*
 * Turns the script's _connection properties into the property set for an Excel workbook served
 * through SharePoint. applyConnectionSettings checks the URL and .xlsx file, URL-encodes the
 * library, folder and file, picks JSON or Atom, builds the ExcelRest service URL with
 * buildExcelRestUrl and copies the auth and option values across. For ADFS it first tries a cookie
 * that an earlier loginSharePointOnline stored back into _connection, read by getPersistedCookie,
 * and logs in again only when none is fresh, so _connection is both read and written here.
 */
package ObteTro;

import java.util.Date;

public class ExcelConnectionConfigurer
{
	public static void applyConnectionSettings(ScriptEnvironment env, DataHandler handler, PropertySet props)
			throws ProcessingException
	{

		PropertySet connection = ((LanguageService) env.getService("language.service"))
				.getProperties("_connection");

		PropertyParser.apply(props, handler);

		String url = connection.get("url");

		// A missing URL stops configuration before any _connection value is copied into props.
		if (ConfigUtil.isEmpty(url))
			throw ErrorFactory.withCode(327683, "The URL is required", new Object[]{});

		String library = connection.get("Library");

		// The encoded library is used only in the built service URL and is never stored in props.
		if (!ConfigUtil.isEmpty(library))
		{
			library = ConfigUtil.urlEncode(library);

			// need to replace + with %20
			library = library.replace("+", "%20");
		}

		String folder = connection.get("Folder");

		if (!ConfigUtil.isEmpty(folder))
		{
			// if the folder contains '/'
			if (folder.contains("/"))
			{
				StringBuilder sb = new StringBuilder();

				// Empty segments are skipped and a '/' is written only before the second and later
				// kept segments, so "/A//B/" becomes "A/B", with each part encoded on its own.
				int segmentCount = 0;

				for (String segment : ConfigUtil.split(folder, "/"))
				{

					if (!ConfigUtil.isEmpty(segment))
					{
						if (segmentCount > 0)
							sb.append("/");

						segment = ConfigUtil.urlEncode(segment);

						// need to replace + with %20
						segment = segment.replace("+", "%20");

						sb.append(segment);

						segmentCount++;
					}

				}

				folder = sb.toString();

			}
			else
			{
				folder = ConfigUtil.urlEncode(folder);

				// need to replace + with %20
				folder = folder.replace("+", "%20");
			}
			// When every segment was empty, as with a folder of only "/", nothing is left and no
			// folder property is set.
			if (!ConfigUtil.isEmpty(folder))
			{
				props.set("folder", folder);
			}
		}

		String file = connection.get("File");

		// The file must be given and end in .xlsx; its encoded name is stored and also becomes the
		// last path segment of the service URL.
		if (ConfigUtil.isEmpty(file) || !ConfigUtil.endsWith(file, ".xlsx", true))
			throw ErrorFactory.withCode(327683, "You must specify an Excel file: Set the FILE property to an .xlsx file.", new Object[]{});

		String encodedFileName = ConfigUtil.urlEncode(file);

		encodedFileName = encodedFileName.replace("+", "%20");

		props.set("file", encodedFileName);

		if (!ConfigUtil.isEmpty(connection.get("Header")))
			props.set("header", connection.get("Header"));

		if (!ConfigUtil.isEmpty(connection.get("defineTables")))
			props.set("defineTables", connection.get("defineTables"));

		// JSON is used unless the SharePoint 2010 branch below switches to Atom; format is written
		// only after that check, so the switch takes effect.
		String format = "json";

		String useRESTAPI = connection.get("useRESTAPI");
		String sharepointVersion = connection.get("SharePointVersion");

		// If Sharepoint 2010, the version of the API should be atom, force to
		// true, and override preference property.
		if (!ConfigUtil.isEmpty(sharepointVersion)
				&& sharepointVersion.equalsIgnoreCase("SharePoint 2010"))
		{
			useRESTAPI = "true";
			// for sharepoint 2010, use default format of atom with the REST
			// call.
			format = "atom";
			props.set("sharepointVersion", sharepointVersion);
		}

		props.set("format", format);
		// Outside SharePoint 2010 an empty useRESTAPI setting is stored as "true", while
		// buildExcelRestUrl receives the raw value, which may be empty.
		props.set("useRESTAPI", ConfigUtil.valueOrDefault(useRESTAPI, "true"));

		// Type Detection Options
		if (!ConfigUtil.isEmpty(connection
				.get("typeDetectionScheme")))
			props.set("typeDetectionScheme", connection
					.get("typeDetectionScheme"));

		// Stored as "50" when the connection leaves RowScanDepth empty.
		props.set("RowScanDepth", ConfigUtil.valueOrDefault(connection
				.get("RowScanDepth"), "50"));

		// The URL is stored before any ADFS login, so loginSharePointOnline copies this built
		// service URL, not the bare site URL, into siteurl.
		url = buildExcelRestUrl(url, library, folder, encodedFileName, useRESTAPI);

		props.set("url", url);

		if (!ConfigUtil.isEmpty(connection.get("user")))
			props.set("user", connection.get("user"));

		if (!ConfigUtil.isEmpty(connection.get("password")))
			props.set("password", connection.get("password"));

		// usesso is always written, from the result of usesSso.
		props.set("usesso", ConfigUtil.fromBoolean(usesSso(connection)));

		if (!ConfigUtil.isEmpty(connection.get("stsurl")))
			props.set("stsurl", connection.get("stsurl"));

		if (!ConfigUtil.isEmpty(connection.get("SSODomain")))
			props.set("SSODomain", connection.get("SSODomain"));

		if (!ConfigUtil.isEmpty(connection.get("kerberostoken")))
			props.set("kerberostoken", connection
					.get("kerberostoken"));

		if (!ConfigUtil.isEmpty(connection.get("UseManagedSecurityAPI")))
			props.set("usemanagedsecurityapi", connection
					.get("UseManagedSecurityAPI"));

		if (!ConfigUtil.isEmpty(connection.get("recordtofile")))
			props.set("recordtofile", connection
					.get("recordtofile"));

		// With an HTTP test file set, the edition, the authscheme and the whole ADFS login below
		// are skipped.
		if (!ConfigUtil.isEmpty(connection.get("httptestfile")))
			props.set("__httptestfile", connection
					.get("httptestfile"));
		else
		{
			props.set("edition", "sharepointonpremise");

			// The scheme is upper-cased so matching ignores case; an unset scheme becomes the
			// empty string and so maps to NTLM.
			String authScheme = ConfigUtil.valueOrDefault(
					connection.get("authscheme"), "")
					.toUpperCase();

			// Only KERBEROSDELEGATION maps to PROPRIETARY; every other value, ADFS included, is
			// sent as NTLM.
			if (authScheme.equals("KERBEROSDELEGATION"))
				props.set("authscheme", "PROPRIETARY");
			else
				props.set("authscheme", "NTLM");

			if (authScheme.equals("ADFS"))
			{
				// A stored cookie with more than 30 minutes left avoids a new login.
				String authcookie = getPersistedCookie(env);

				if (ConfigUtil.isEmpty(authcookie))
				{
					try
					{
						// Both SSO values go into props first because loginSharePointOnline hands
						// props to the login operation.
						props.set("SSOLoginUrl", connection.get("SSOLoginUrl"));
						props.set("SSOProperties", connection.get("SSOProperties"));
						authcookie = loginSharePointOnline(env, props);
					}
					catch(Exception e)
					{
						// Any failure during login is rethrown as one authentication error that
						// carries the cause's detail.
						throw ErrorFactory.fromException(e, "The request to SharePoint Online could not be authenticated. {0}", new Object[]{ErrorDetail.describe(e)});
					}
				}

				// An empty result, from no returned row or a blank cookie, is an error, not a
				// connection without cookies.
				if (ConfigUtil.isEmpty(authcookie))
					throw ErrorFactory.fromMessage("The authentication cookie could not be retrieved from SharePoint Online.");
				else
					props.set("cookies", authcookie);
			}

		}

		if (!ConfigUtil.isEmpty(connection.get("_userconnection")))
			props.set("connectionid", connection.get("_userconnection"));

		if (!ConfigUtil.isEmpty(connection.get("IgnoreCalcError")))
			props.set("IgnoreCalcError", connection.get("IgnoreCalcError"));

		if (!ConfigUtil.isEmpty(connection.get("PreferredDateFormats")))
		{
			// Each ';'-separated format goes into its own indexed slot, so "a;b" puts a at index 0
			// and b at index 1.
			String[] dateFormats = ConfigUtil.splitList(connection.get("PreferredDateFormats"), true, ";");
			for(int i = 0; i < dateFormats.length; i++)
			{
				props.setAt("PreferredDateFormats", dateFormats[i], i);
			}
		}

		if (!ConfigUtil.isEmpty(connection.get("ShowEmptyRows")))
			props.set("ShowEmptyRows", connection.get("ShowEmptyRows"));
	}

	/**
	 * Runs SsoLoginOperation with props and uses only the first returned row; its cookie and
	 * expiry are written to _connection under _persist_ keys for getPersistedCookie to reuse.
	 * Returns null when no rows come back.
	 */
	protected static String loginSharePointOnline(ScriptEnvironment env, PropertySet props)
			throws ProcessingException
	{
		PropertySet connection = ((LanguageService) env.getService("language.service"))
				.getProperties("_connection");

		props.set("siteurl", props.get("url"));

		PropertySet[] rows = env.invoke(new SsoLoginOperation(), props);

		if (rows != null && rows.length > 0)
		{
			PropertySet row = rows[0];

			String cookie = row.get("cookie");

			connection.set("_persist_authcookie", cookie);
			connection.set("_persist_expires", row.get("expires"));

			return cookie;

		}

		return null;
	}

	/**
	 * The stored expiry is compared with the current time in whole minutes since the epoch
	 * (milliseconds divided by 1000 and by 60), and the cookie is returned only when more than 30
	 * minutes remain: an expiry 45 minutes ahead reuses it, while 30 or fewer forces a new login.
	 * A non-numeric expiry makes Long.parseLong throw NumberFormatException.
	 */
	private static String getPersistedCookie(ScriptEnvironment env) throws ProcessingException
	{
		PropertySet connection = ((LanguageService) env.getService("language.service"))
				.getProperties("_connection");
		if (ConfigUtil.isEmpty(connection.get("_persist_expires")))
			return null;

		if (((Long.parseLong(connection.get("_persist_expires")) - (new Date()
				.getTime() / 1000 / 60)) > 30))
			return connection.get("_persist_authcookie");

		return null;
	}

	/**
	 * Joins the site URL, the ExcelRest path, the library, the optional folder and the file; for a
	 * site URL ending "/sites/x", no library, no folder and file "Book.xlsx", the result ends
	 * "/sites/x/_vti_bin/ExcelRest.aspx/Shared%20Documents/Book.xlsx".
	 */
	private static String buildExcelRestUrl(String siteurl, String library, String folder, String file, String useRESTAPI) throws ProcessingException
	{
		final String urlRoot = "/_vti_bin/ExcelRest.aspx/";

		StringBuilder url = new StringBuilder();

		boolean useRestApi = ConfigUtil.toBoolean(useRESTAPI, true);

		// default to shared documents
		if (ConfigUtil.isEmpty(library))
			library = "Shared%20Documents";
		// A site URL ending in "/" takes the service path without its leading "/".
		if (!siteurl.endsWith("/"))
		{

			if (!ConfigUtil.isEmpty(folder))
			{
				url.append(siteurl);
				url.append(urlRoot);
				url.append(library);
				url.append("/");
				url.append(folder);
				url.append("/");
				url.append(file);
			}
			else
			{
				url.append(siteurl);
				url.append(urlRoot);
				url.append(library);
				url.append("/");
				url.append(file);

			}

		}
		else
		{

			if (!ConfigUtil.isEmpty(folder))
			{
				url.append(siteurl);
				url.append(urlRoot.substring(1));
				url.append(library);
				url.append("/");
				url.append(folder);
				url.append("/");
				url.append(file);

			}
			else
			{
				url.append(siteurl);
				url.append(urlRoot.substring(1));
				url.append(library);
				url.append("/");
				url.append(file);

			}

		}

		// "/OData" is appended only when useRestApi is false.
		if (!useRestApi)
			url.append("/OData");

		return url.toString();
	}

	/**
	 * True for the ADFS, OneLogin, OKTA and PingFederate schemes in any letter case, or when the
	 * usesso setting reads as true.
	 */
	private static boolean usesSso(PropertySet conn) throws ProcessingException
	{
		String authScheme = conn.get("authscheme");

		return ConfigUtil.equalsIgnoreCase(authScheme, "ADFS") || ConfigUtil.equalsIgnoreCase(authScheme, "OneLogin")
				|| ConfigUtil.equalsIgnoreCase(authScheme, "OKTA") || ConfigUtil.equalsIgnoreCase(authScheme, "PingFederate")
				|| ConfigUtil.toBoolean(conn.get("usesso"), false);
	}

}
