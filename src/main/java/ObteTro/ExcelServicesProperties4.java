/*
 * Supplies connection-property metadata as one flat String array in which each property takes 19
 * consecutive slots, so property k starts at index 19*k. getProperties builds the array on its
 * first call and stores it in cachedProperties. Every later call hands back that same array, which
 * makes the shared INSTANCE the usual entry point. Only one slot is computed at run time: the
 * ProxyAutoDetect default, taken from two ConfigUtil checks of the OS name. Entries up to Views
 * carry descriptions and "true" in the ninth slot. The block from AllowNormalizeBitAsBool onward
 * has empty descriptions and "false" there.
 */
package ObteTro;

/**
 * Implements ConnectionPropertySource through getProperties alone. The only state the class keeps
 * is the cached array, so an instance's answer stays fixed after its first call. Being
 * package-private, it is reachable only from code in the ObteTro package.
 */
class ExcelServicesProperties4 implements  ConnectionPropertySource {
    /**
     * Shared instance, created when the class is initialized. The cache lives in an instance
     * field, so callers that go through INSTANCE share one built array. Any other instance made
     * with new builds and keeps its own array on its first getProperties call.
     */
    public static ExcelServicesProperties4 INSTANCE = new ExcelServicesProperties4();
    /**
     * Holds the built table and stays null until the first getProperties call assigns it. Its
     * length is a multiple of 19, so readers step through records with a stride of 19. For
     * example, AuthScheme sits at index 0, AutoCache at 19 and BrowsableSchemas at 38, and
     * AutoCache's default "False" sits at 19+3 = 22. Defaults are always text: boolean ones appear
     * as "False", "false", "True", "true" or empty, and int ones as strings such as "600", "-1" or
     * "".
     */
    private String[] cachedProperties;

    /**
     * Returns every field of every property, 19 entries a property.
     */
    @Override
    public String[] getProperties() {
        // Returns the cached array when present, so the OS checks and the large literal run only
        // on the first call. Later calls return the very same array object, not a copy. Any caller
        // that writes into it therefore changes what every later caller of this instance sees.
        if ( this.cachedProperties != null )  return this.cachedProperties;

        // The ProxyAutoDetect default depends on the operating system
        boolean isUnix = ConfigUtil.matchesOs("Unix", ConfigUtil.getOsName());
        // isUnix and isMac feed the ProxyAutoDetect default inside the literal. Trace the
        // conditional isUnix ? "False" : isMac ? "True" : "True": an OS name that matches "Unix"
        // yields "False". Every other case yields "True", whether isMac is true or false. The
        // result is cached, so the OS name is read only when the array is first built, and the
        // default cannot change for the rest of the instance's life.
        boolean isMac = ConfigUtil.matchesOs("Mac", ConfigUtil.getOsName());

        // Slot meanings, judged from the data within each 19-string record. Slot 0 is the name and
        // slot 1 its spaced form. Slot 2 is the type, "String", "boolean" or "int". Slot 3 is the
        // default and slot 4 an optional comma-separated value list, such as FirewallType's
        // "NONE,TUNNEL,SOCKS4,SOCKS5" with default "NONE". Slot 5 is the description and slot 7
        // the category. Slot 9 marks "PASSWORD" or "SENSITIVE". Slots 10 and 11 hold numbers; all
        // Firewall entries share "25" in slot 11 and take 1 through 6 in slot 10. Slot 12 holds a
        // condition like "AuthScheme=Kerberos", slot 14 flags such as "CISAUTHCAT" or
        // "FILESELECTOR", and slot 15 repeats the name.
        this.cachedProperties = new String[]{ "AuthScheme", "Auth Scheme", "String", "NTLM",
        "NTLM,Basic,Digest,Forms,None,Negotiate,ADFS", "Specifies the authentication scheme the provider uses to connect. Set this to one of the following values: NTLM, Basic, Digest, Forms, Negotiate, ADFS, or None.", "false", "Authentication", "true",
        
        "", "1", "1", "", "", "CISAUTHCAT", "AuthScheme", "RequiredBasic", "", "", "AutoCache", "Auto Cache", "boolean", "False",
        "", "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.", "false", "Caching", "true",
        
        "", "1", "40", "", "", "", "AutoCache", "", "", "", "BrowsableSchemas", "Browsable Schemas", "String", "",
        "", "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .", "false", "Schema", "true",
        
        "", "2", "35", "", "", "", "BrowsableSchemas", "", "", "", "CacheConnection", "Cache Connection", "String", "",
        "", "Specifies the connection string for the specified cache database.", "false", "Caching", "true",
        
        "", "5", "40", "", "", "", "CacheConnection", "", "", "", "CacheDriver", "Cache Driver", "String", "",
        "", "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.", "false", "Caching", "true",
        
        "", "3", "40", "", "", "", "CacheDriver", "", "", "", "CacheLocation", "Cache Location", "String", "%APPDATA%\\CData\\Microsoft SharePoint Excel Data Provider",
        "", "Specifies the path to the cache when caching to a file.", "false", "Caching", "true",
        
        "", "10", "40", "", "", "FOLDERSELECTOR", "CacheLocation", "", "", "", "CacheMetadata", "Cache Metadata", "boolean", "False",
        "", "Determines whether the provider caches table metadata to a file-based cache database.", "false", "Caching", "true",
        
        "", "20", "40", "", "", "", "CacheMetadata", "", "", "", "CacheProvider", "Cache Provider", "String", "",
        "", "The namespace of an ADO.NET provider. The specified provider is used as the target database for all caching operations.", "false", "Caching", "true",
        
        "", "2", "40", "", "", "", "CacheProvider", "", "", "", "CacheTolerance", "Cache Tolerance", "int", "600",
        "", "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.", "false", "Caching", "true",
        
        "", "15", "40", "", "", "", "CacheTolerance", "", "", "", "ConnectOnOpen", "Connect On Open", "boolean", "False",
        "", "Specifies whether the provider establishes a connection to Excel Services immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.", "false", "", "true",
        
        "", "", "99", "", "", "", "ConnectOnOpen", "", "", "", "DefaultDomain", "Default Domain", "String", "",
        "", "This property is used for the Oracle Database Gateway for ODBC.", "false", "", "true",
        
        "", "", "", "", "", "", "DefaultDomain", "", "", "", "DefineTables", "Define Tables", "String", "",
        "", "Specifies custom table definitions by mapping table names to sheet ranges in the spreadsheet. Use name-value pairs in the form TableName=SheetName!Range.", "false", "Connection", "true",
        
        "", "1", "2", "", "", "", "DefineTables", "", "", "", "EnableForeignKeyDetection", "Enable Foreign Key Detection", "boolean", "false",
        "", "Whether to detect the foreign keys in ODBC.", "false", "", "true",
        
        "", "", "", "", "", "", "EnableForeignKeyDetection", "", "", "", "File", "File", "String", "",
        "", "Specifies the name of the Excel file to connect to, including the .xlsx extension.", "true", "Connection", "true",
        
        "", "3", "2", "", "", "CISAUTHCAT", "File", "RequiredBasic", "", "true", "FirewallAutoDetect", "Firewall Auto Detect", "boolean", "False",
        "", "TBD.", "false", "Firewall", "true",
        
        "", "1", "25", "", "", "", "FirewallAutoDetect", "", "", "", "FirewallPassword", "Firewall Password", "String", "",
        "", "Specifies the password of the user account authenticating to a proxy-based firewall.", "false", "Firewall", "true",
        
        "PASSWORD", "6", "25", "", "", "", "FirewallPassword", "", "", "", "FirewallPort", "Firewall Port", "int", "0",
        "", "Specifies the TCP port to be used for a proxy-based firewall.", "false", "Firewall", "true",
        
        "", "4", "25", "", "", "", "FirewallPort", "", "", "", "FirewallServer", "Firewall Server", "String", "",
        "", "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.", "false", "Firewall", "true",
        
        "", "3", "25", "", "", "", "FirewallServer", "", "", "", "FirewallType", "Firewall Type", "String", "NONE",
        "NONE,TUNNEL,SOCKS4,SOCKS5", "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.", "false", "Firewall", "true",
        
        "", "2", "25", "", "", "", "FirewallType", "", "", "", "FirewallUser", "Firewall User", "String", "",
        "", "Identifies the user ID of the account authenticating to a proxy-based firewall.", "false", "Firewall", "true",
        
        "", "5", "25", "", "", "", "FirewallUser", "", "", "", "Folder", "Folder", "String", "",
        "", "Specifies the folder path within the document library where the file specified in the File property is located.", "false", "Connection", "true",
        
        "", "4", "2", "", "", "", "Folder", "UnRequiredBasic", "", "", "Header", "Header", "boolean", "true",
        "", "Specifies whether the first row of the sheet contains column names when using the REST API.", "false", "Connection", "true",
        
        "", "5", "2", "", "", "", "Header", "", "", "", "IgnoreCalcError", "Ignore Calc Error", "boolean", "true",
        "", "Specifies whether the provider should ignore formula calculation errors in Excel worksheets.", "false", "Connection", "true",
        
        "", "7", "2", "", "", "", "IgnoreCalcError", "", "", "", "IncludeDualTable", "Include Dual Table", "boolean", "False",
        "", "Set this property to mock the Oracle DUAL table for better compatibility with Oracle database.", "false", "", "true",
        
        "", "", "99", "", "", "", "IncludeDualTable", "", "", "", "IncludeNavigationParentColumns", "Include Navigation Parent Columns", "boolean", "True",
        "", "Specifies whether the provider includes non-key parent columns in views generated from navigation properties.", "false", "", "true",
        
        "", "", "99", "", "", "", "IncludeNavigationParentColumns", "", "", "", "KerberosKDC", "Kerberos KDC", "String", "",
        "", "Identifies the Kerberos Key Distribution Center (KDC) service used to authenticate the user. (SPNEGO or Windows authentication only).", "false", "Kerberos", "true",
        
        "", "5", "15", "AuthScheme=Kerberos", "", "CISAUTHCAT", "KerberosKDC", "RequiredBasic", "", "", "KerberosKeytabFile", "Kerberos Keytab File", "String", "",
        "", "Identifies the Keytab file containing your pairs of Kerberos principals and encrypted keys.", "false", "Kerberos", "true",
        
        "", "20", "15", "AuthScheme=Kerberos", "", "CISAUTHCAT", "KerberosKeytabFile", "UnrequiredBasic", "", "", "KerberosRealm", "Kerberos Realm", "String", "",
        "", "Identifies the Kerberos Realm used to authenticate the user.", "false", "Kerberos", "true",
        
        "", "10", "15", "AuthScheme=Kerberos", "", "CISAUTHCAT", "KerberosRealm", "RequiredBasic", "", "", "KerberosServiceKDC", "Kerberos Service KDC", "String", "",
        "", "Identifies the service's Kerberos Key Distribution Center (KDC).", "false", "Kerberos", "true",
        
        "", "30", "15", "AuthScheme=Kerberos", "", "CISAUTHCAT", "KerberosServiceKDC", "", "", "", "KerberosServiceRealm", "Kerberos Service Realm", "String", "",
        "", "Identifies the service's Kerberos realm. (Cross-realm authentication only).", "false", "Kerberos", "true",
        
        "", "25", "15", "AuthScheme=Kerberos", "", "CISAUTHCAT", "KerberosServiceRealm", "", "", "", "KerberosSPN", "Kerberos SPN", "String", "",
        "", "Identifies the service principal name (SPN) for the Kerberos Domain Controller.", "false", "Kerberos", "true",
        
        "", "15", "15", "AuthScheme=Kerberos", "", "CISAUTHCAT", "KerberosSPN", "RequiredBasic", "", "", "KerberosTicketCache", "Kerberos Ticket Cache", "String", "",
        "", "Specifies the full file path to an MIT Kerberos credential cache file.", "false", "Kerberos", "true",
        
        "", "35", "15", "AuthScheme=Kerberos", "", "CISAUTHCAT", "KerberosTicketCache", "UnrequiredBasic", "", "", "KerberosUser", "Kerberos User", "String", "",
        "", "Confirms the principal name for the Kerberos Domain Controller, which uses the format host/user@realm.", "false", "Kerberos", "true",
        
        "", "16", "15", "AuthScheme=Kerberos", "", "", "KerberosUser", "RequiredBasic", "", "", "Library", "Library", "String", "",
        "", "Specifies the name of the document library that contains the Excel file you want to connect to.", "false", "Connection", "true",
        
        "", "6", "2", "", "", "", "Library", "UnRequiredBasic", "", "", "LimitKeySize", "Limit Key Size", "int", "255",
        "", "The maximum length of a primary key column.", "false", "", "true",
        
        "", "", "99", "", "", "", "LimitKeySize", "", "", "", "Location", "Location", "String", "%APPDATA%\\CData\\Microsoft SharePoint Excel Data Provider\\Schema",
        "", "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.", "false", "Schema", "true",
        
        "", "1", "35", "", "", "DEFAULT FOLDERSELECTOR", "Location", "", "", "", "Logfile", "Logfile", "String", "",
        "", "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.", "false", "Logging", "true",
        
        "", "1", "30", "", "", "FILESELECTOR", "Logfile", "", "", "", "LogModules", "Log Modules", "String", "",
        "", "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.", "false", "Logging", "true",
        
        "", "6", "30", "", "", "", "LogModules", "", "", "", "MapBigintToVarchar", "Map Bigint To Varchar", "boolean", "False",
        "", "This property controls whether or not the bigint type maps to SQL_VARCHAR instead of SQL_BIGINT. This property is false by default.", "false", "", "true",
        
        "", "", "99", "", "", "", "MapBigintToVarchar", "", "", "", "MapToInt", "Map To Int", "boolean", "False",
        "", "This property controls whether or not the long type maps to SQL_INTEGER instead of SQL_BIGINT. This property is false by default.", "false", "", "true",
        
        "", "", "99", "", "", "", "MapToInt", "", "", "", "MapToLongVarchar", "Map To Long Varchar", "int", "-1",
        "", "This property controls whether or not a column is returned as SQL_LONGVARCHAR.", "false", "", "true",
        
        "", "", "99", "", "", "", "MapToLongVarchar", "", "", "", "MapToWVarchar", "Map To WVarchar", "boolean", "True",
        "", "This property controls whether or not string types map to SQL_WVARCHAR instead of SQL_VARCHAR. This property is set by default.", "false", "", "true",
        
        "", "", "99", "", "", "", "MapToWVarchar", "", "", "", "MaximumColumnSize", "Maximum Column Size", "int", "16000",
        "", "The maximum column size.", "false", "", "true",
        
        "", "", "99", "", "", "", "MaximumColumnSize", "", "", "", "MaxLogFileCount", "Max Log File Count", "int", "-1",
        "", "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.", "false", "Logging", "true",
        
        "", "11", "30", "", "", "", "MaxLogFileCount", "", "", "", "MaxLogFileSize", "Max Log File Size", "String", "100MB",
        "", "Specifies the maximum size of a single log file in bytes. For example, \'10 MB\'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.", "false", "Logging", "true",
        
        "", "10", "30", "", "", "", "MaxLogFileSize", "", "", "", "MaxRows", "Max Rows", "String", "-1",
        "", "Specifies the maximum number of rows the provider returns when a query does not include aggregation or grouping.", "false", "Connection", "true",
        
        "", "8", "2", "", "", "", "MaxRows", "", "", "", "Offline", "Offline", "boolean", "False",
        "", "Gets the data from the specified cache database instead of live Excel Services data.", "false", "Caching", "true",
        
        "", "16", "40", "", "", "", "Offline", "", "", "", "Other", "Other", "String", "",
        "", "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.", "false", "", "true",
        
        "", "", "99", "", "", "", "Other", "", "", "", "Password", "Password", "String", "",
        "", "Specifies the password for the user account used to authenticate to the server.", "true", "Authentication", "true",
        
        "PASSWORD", "6", "1", "AuthScheme=NTLM,Basic,Digest,Forms,Negotiate,ADFS", "", "CISAUTHCAT", "Password", "RequiredBasic", "", "true", "ProxyAuthScheme", "Proxy Auth Scheme", "String", "BASIC",
        "BASIC,DIGEST,NONE,NEGOTIATE,NTLM", "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.", "false", "Proxy", "true",
        
        "", "4", "26", "", "", "", "ProxyAuthScheme", "", "", "", "ProxyAutoDetect", "Proxy Auto Detect", "boolean", isUnix ? "False" : isMac ? "True" : "True",
        "", "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.", "false", "Proxy", "true",
        
        "", "1", "26", "", "", "", "ProxyAutoDetect", "", "", "", "ProxyExceptions", "Proxy Exceptions", "String", "",
        "", "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.", "false", "Proxy", "true",
        
        "", "10", "26", "", "", "", "ProxyExceptions", "", "", "", "ProxyPassword", "Proxy Password", "String", "",
        "", "Specifies the password of the user specified in the ProxyUser connection property.", "false", "Proxy", "true",
        
        "PASSWORD", "6", "26", "", "", "", "ProxyPassword", "", "", "", "ProxyPort", "Proxy Port", "int", "80",
        "", "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.", "false", "Proxy", "true",
        
        "", "3", "26", "", "", "", "ProxyPort", "", "", "", "ProxyServer", "Proxy Server", "String", "",
        "", "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.", "false", "Proxy", "true",
        
        "", "2", "26", "", "", "", "ProxyServer", "", "", "", "ProxySSLType", "Proxy SSL Type", "String", "AUTO",
        "AUTO,ALWAYS,NEVER,TUNNEL", "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.", "false", "Proxy", "true",
        
        "", "7", "26", "", "", "", "ProxySSLType", "", "", "", "ProxyUser", "Proxy User", "String", "",
        "", "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.", "false", "Proxy", "true",
        
        "", "5", "26", "", "", "", "ProxyUser", "", "", "", "PseudoColumns", "Pseudo Columns", "String", "",
        "", "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format \'TableName=ColumnName;TableName=ColumnName\'.", "false", "", "true",
        
        "", "", "99", "", "", "", "PseudoColumns", "", "", "", "RowScanDepth", "Row Scan Depth", "int", "50",
        "", "The maximum number of rows to scan to look for the columns available in a table.", "false", "", "true",
        
        "", "", "", "", "", "", "RowScanDepth", "", "", "", "RTK", "RTK", "String", "",
        "", "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.", "false", "", "true",
        
        "", "", "99", "", "", "", "RTK", "", "", "", "SharePointVersion", "Share Point Version", "String", "SharePoint 2013",
        "SharePoint 2013,SharePoint 2010", "Specifies the version of the SharePoint server that the provider connects to.", "true", "Authentication", "true",
        
        "", "10", "1", "", "", "CISAUTHCAT", "SharePointVersion", "RequiredBasic", "", "", "ShowEmptyRows", "Show Empty Rows", "boolean", "True",
        "", "Specifies whether the provider includes empty rows when reading data from a worksheet.", "false", "", "true",
        
        "", "", "99", "", "", "", "ShowEmptyRows", "", "", "", "SSLServerCert", "SSL Server Cert", "String", "",
        "", "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.", "false", "SSL", "true",
        
        "SENSITIVE", "11", "20", "", "", "MULTILINE", "SSLServerCert", "", "", "", "SSODomain", "SSO Domain", "String", "",
        "", "Specifies the domain associated with the user account when using single sign-on (SSO).", "false", "SSO", "true",
        
        "", "9", "5", "AuthScheme=ADFS", "", "CISAUTHCAT", "SSODomain", "RequiredBasic", "", "", "SSOLoginURL", "SSO Login URL", "String", "",
        "", "The identity provider\'s login URL.", "false", "SSO", "true",
        
        "", "8", "5", "AuthScheme=ADFS,Okta,PingFederate,Crowd,CyberArk", "", "CISAUTHCAT", "SSOLoginURL", "RequiredBasic", "", "", "SSOProperties", "SSO Properties", "String", "",
        "", "Additional properties required to connect to the identity provider, formatted as a semicolon-separated list.", "false", "SSO", "true",
        
        "", "10", "5", "AuthScheme=ADFS,Okta,OneLogin,PingFederate,AzureAD,CyberArk", "", "CISAUTHCAT", "SSOProperties", "RequiredBasic", "e.g. SSOProperty1=value1;SSOProperty2=value2;", "false", "STSURL",
        "STSURL", "String", "", "", "Specifies the URL of the security token service (STS) used for single sign-on (SSO) with ADFS.", "false", "Authentication", "true",
        
        "", "11", "1", "AuthScheme=ADFS", "", "CISAUTHCAT", "STSURL", "RequiredBasic", "", "", "Tables", "Tables", "String", "",
        "", "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .", "false", "Schema", "true",
        
        "", "3", "35", "", "", "", "Tables", "", "", "", "Timeout", "Timeout", "int", "60",
        "", "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.", "false", "", "true",
        
        "", "", "99", "", "", "ASTERIABASIC", "Timeout", "", "", "", "TypeDetectionScheme", "Type Detection Scheme", "String", "RowScan",
        "None,RowScan", "Specifies how the provider determines the data types of columns in a worksheet.", "false", "Connection", "true",
        
        "", "9", "2", "", "", "", "TypeDetectionScheme", "", "", "", "UpperCaseIdentifiers", "Upper Case Identifiers", "boolean", "False",
        "", "This property reports all identifiers in uppercase. This is the default for Oracle databases and thus allows better integration with Oracle tools such as the Oracle Database Gateway.", "false", "", "true",
        
        "", "", "99", "", "", "", "UpperCaseIdentifiers", "", "", "", "URL", "URL", "String", "",
        "", "Specifies the base URL of the SharePoint site or site collection the provider connects to.", "true", "Authentication", "true",
        
        "", "4", "1", "", "", "KERBEROSSPN", "URL", "RequiredBasic", "", "", "UseNTLMV1", "Use NTLMV1", "boolean", "False",
        "", "Specifies whether the provider uses the NTLMv1 authentication protocol instead of the default NTLMv2.", "false", "Authentication", "true",
        
        "", "12", "1", "", "", "CISAUTHCAT", "UseNTLMV1", "", "", "", "User", "User", "String", "",
        "", "Specifies the username for the account used to authenticate to the server.", "true", "Authentication", "true",
        
        "", "5", "1", "AuthScheme=NTLM,Basic,Digest,Forms,Negotiate,ADFS", "", "CISAUTHCAT", "User", "RequiredBasic", "", "true", "UserDefinedViews", "User Defined Views", "String", "",
        "", "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.", "false", "", "true",
        
        "", "", "", "", "", "", "UserDefinedViews", "", "", "", "UseRESTAPI", "Use RESTAPI", "boolean", "True",
        "", "Specifies whether the provider uses the SharePoint REST API instead of the OData API to retrieve data.", "false", "Connection", "true",
        
        "", "10", "2", "", "", "CISAUTHCAT", "UseRESTAPI", "UnRequiredBasic", "", "", "Verbosity", "Verbosity", "String", "1",
        "", "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.", "false", "Logging", "true",
        
        "", "5", "30", "", "", "", "Verbosity", "", "", "", "Views", "Views", "String", "",
        "", "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .", "false", "Schema", "true",
        
        "", "4", "35", "", "", "", "Views", "", "", "", "AllowNormalizeBitAsBool", "Allow Normalize Bit As Bool", "boolean", "false",
        "", "", "false", "", "false", "", "", "", "", "", "", "AllowNormalizeBitAsBool", "", "", "", "AllowReadOnlyColumnsInUpdate",
        "Allow Read Only Columns In Update", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "AllowReadOnlyColumnsInUpdate", "", "", "", "AppendZeroSuffixToDecimal",
        "Append Zero Suffix To Decimal", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "AppendZeroSuffixToDecimal", "", "", "", "BindOnNavigations", "Bind On Navigations", "boolean", "false",
        "", "", "false", "", "false", "", "", "99", "", "", "", "BindOnNavigations", "", "", "", "BooleanAsBit", "Boolean As Bit", "boolean", "True",
        "", "", "false", "", "false", "", "", "", "", "", "", "BooleanAsBit", "", "", "", "BooleanColumnSize", "Boolean Column Size", "String", "",
        "", "", "false", "", "false", "", "", "", "", "", "", "BooleanColumnSize", "", "", "", "CacheCommandTimeout",
        "Cache Command Timeout", "String", "300", "", "", "false", "Caching", "false", "", "50", "40", "", "", "", "CacheCommandTimeout", "", "", "", "CacheDbHasPoolingEnabled", "Cache Db Has Pooling Enabled", "boolean",
        "false", "", "", "false", "", "false", "", "", "", "", "", "", "CacheDbHasPoolingEnabled", "", "", "", "CacheOptions", "Cache Options", "String", "",
        "", "", "false", "Caching", "false", "", "53", "40", "", "", "", "CacheOptions", "", "", "", "CacheSchema", "Cache Schema", "String", "",
        "", "", "false", "Caching", "false", "", "25", "40", "", "", "", "CacheSchema", "", "", "", "CacheStatusConnection", "Cache Status Connection", "String", "",
        "", "", "false", "Caching", "false", "", "54", "40", "", "", "", "CacheStatusConnection", "", "", "", "CacheStatusProvider",
        "Cache Status Provider", "String", "", "", "", "false", "Caching", "false", "", "55", "40", "", "", "", "CacheStatusProvider", "", "", "", "CacheTransactionSize", "Cache Transaction Size",
        "String", "", "", "", "false", "Caching", "false", "", "56", "40", "", "", "", "CacheTransactionSize", "", "", "", "Charset", "Charset", "String", "",
        "", "", "false", "", "false", "", "", "", "", "", "", "Charset", "", "", "", "CheckPromptMode", "Check Prompt Mode", "boolean", "True",
        "", "", "false", "", "false", "", "", "", "", "", "", "CheckPromptMode", "", "", "", "Class", "Class", "String", "",
        "", "", "false", "", "false", "", "", "", "", "", "", "Class", "", "", "", "ClientCulture", "Client Culture", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "ClientCulture", "", "", "", "ColumnSize", "Column Size", "String", "",
        "", "", "false", "", "false", "", "", "99", "", "", "", "ColumnSize", "", "", "", "ConnectTimeout", "Connect Timeout", "String", "",
        "", "", "false", "", "false", "", "", "", "", "", "", "ConnectTimeout", "", "", "", "ContentBidiFormatStr", "Content Bidi Format Str",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ContentBidiFormatStr", "", "", "", "ConvertDatetimeToGMT", "Convert Datetime To GMT", "boolean", "",
        "", "", "false", "", "false", "", "", "", "", "", "", "ConvertDatetimeToGMT", "", "", "", "Culture", "Culture", "String", "",
        "", "", "false", "", "false", "", "", "", "", "", "", "Culture", "", "", "", "CustomizedDefaultCatalogName", "Customized Default Catalog Name",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "CustomizedDefaultCatalogName", "", "", "", "CustomizedDefaultSchemaName", "Customized Default Schema Name",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "CustomizedDefaultSchemaName", "", "", "", "CustomizedLog", "Customized Log", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "CustomizedLog", "", "", "", "Database", "Database", "String", "",
        "", "", "false", "", "false", "", "", "", "", "", "", "Database", "", "", "", "DataFormat", "Data Format", "String", "AUTO",
        "AUTO,ATOM,JSON", "", "false", "", "false", "", "", "99", "", "", "", "DataFormat", "", "", "", "DateStringFormat", "Date String Format", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "DateStringFormat", "", "", "", "DateTimeStringFormat", "Date Time String Format", "String", "",
        "", "", "false", "", "false", "", "", "", "", "", "", "DateTimeStringFormat", "", "", "", "DbTable", "Db Table", "String",
        "", "", "", "false", "Spark", "false", "", "1", "51", "", "", "", "DbTable", "", "", "", "DecimalRoundingMode", "Decimal Rounding Mode", "String", "HalfEven",
        "HalfEven,HalfUp", "", "false", "", "false", "", "", "", "", "", "", "DecimalRoundingMode", "", "", "", "DefaultBinarySize", "Default Binary Size", "String", "",
        "", "", "false", "", "false", "", "", "", "", "", "", "DefaultBinarySize", "", "", "", "DefaultColumnSize", "Default Column Size", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultColumnSize", "", "", "", "DefaultDecimalPrecision", "Default Decimal Precision",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultDecimalPrecision", "", "", "", "DefaultDecimalScale", "Default Decimal Scale",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultDecimalScale", "", "", "", "DefaultLongVarcharColumnSize", "Default Long Varchar Column Size",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultLongVarcharColumnSize", "", "", "", "DefaultTimestampScale", "Default Timestamp Scale",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultTimestampScale", "", "", "", "DisableTelemetry", "Disable Telemetry",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DisableTelemetry", "", "", "", "Driver", "Driver", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "Driver", "", "", "", "DriverConfigOnly", "Driver Config Only",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DriverConfigOnly", "", "", "", "EmptyDateValue", "Empty Date Value",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EmptyDateValue", "", "", "", "EnabledScriptTypes",
        "Enabled Script Types", "String", "", "", "", "false", "", "false", "", "", "99", "", "", "", "EnabledScriptTypes", "", "", "", "EnableExecSpSchemaOnlyQuery", "Enable Exec Sp Schema Only Query",
        "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnableExecSpSchemaOnlyQuery", "", "", "", "EnableLooseCriteriaEvaluation", "Enable Loose Criteria Evaluation",
        "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnableLooseCriteriaEvaluation", "", "", "", "EnableMultipeSyncs", "Enable Multipe Syncs",
        "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnableMultipeSyncs", "", "", "", "EnablePowerBICriteriaModifier", "Enable Power BI Criteria Modifier",
        "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnablePowerBICriteriaModifier", "", "", "", "EncAlgo", "Enc Algo",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncAlgo", "", "", "", "EncIV", "Enc IV",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncIV", "", "", "", "EncKey", "Enc Key",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncKey", "", "", "", "EncKeyLen", "Enc Key Len",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncKeyLen", "", "", "", "ExcludeEmbeddedSchemas", "Exclude Embedded Schemas", "boolean", "False",
        "", "", "false", "", "false", "", "", "", "", "", "", "ExcludeEmbeddedSchemas", "", "", "", "ExecuteStoredProcForSchema", "Execute Stored Proc For Schema", "boolean", "True",
        "", "", "false", "", "false", "", "", "", "", "", "", "ExecuteStoredProcForSchema", "", "", "", "FetchSize", "Fetch Size", "int", "",
        "", "", "false", "Spark", "false", "", "3", "51", "", "", "", "FetchSize", "", "", "", "HideConnectionStringInLog", "Hide Connection String In Log",
        "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "HideConnectionStringInLog", "", "", "", "HideCustomerDataInExceptions", "Hide Customer Data In Exceptions", "boolean", "False",
        "", "", "false", "", "false", "", "", "", "", "", "", "HideCustomerDataInExceptions", "", "", "", "HideProperties", "Hide Properties", "String", "",
        "", "", "false", "", "false", "", "", "99", "", "", "", "HideProperties", "", "", "", "HTTPVersion", "HTTP Version", "String", "1.1",
        "", "", "false", "", "false", "", "", "99", "", "", "", "HTTPVersion", "", "", "", "IdentifierQuoteString", "Identifier Quote String", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "IdentifierQuoteString", "", "", "", "IgnoreTypeErrors", "Ignore Type Errors", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "IgnoreTypeErrors", "", "", "", "IgnoreTypes", "Ignore Types", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "IgnoreTypes", "", "", "", "IncludeDerivedColumns", "Include Derived Columns",
        "boolean", "False", "", "", "false", "", "false", "", "", "99", "", "", "", "IncludeDerivedColumns", "", "", "", "IncludeLinkedColumns", "Include Linked Columns",
        "boolean", "True", "", "", "false", "", "false", "", "", "99", "", "", "", "IncludeLinkedColumns", "", "", "", "IncludeNavigationKeys", "Include Navigation Keys",
        "boolean", "True", "", "", "false", "", "false", "", "", "99", "", "", "", "IncludeNavigationKeys", "", "", "", "IncludeSpResultColumns", "Include Sp Result Columns",
        "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "IncludeSpResultColumns", "", "", "", "IncludeSynonyms", "Include Synonyms",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IncludeSynonyms", "", "", "", "InvariantDecimalString", "Invariant Decimal String",
        "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "InvariantDecimalString", "", "", "", "Jar", "Jar",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Jar", "", "", "", "JavaTrustStorePassword", "Java Trust Store Password",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStorePassword", "", "", "", "JavaTrustStorePath", "Java Trust Store Path",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStorePath", "", "", "", "JavaTrustStoreProvider", "Java Trust Store Provider", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStoreProvider", "", "", "", "JavaTrustStoreType", "Java Trust Store Type", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStoreType", "", "", "", "JdbcDriverClassName", "Jdbc Driver Class Name",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JdbcDriverClassName", "", "", "", "JdbcURL", "Jdbc URL", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "JdbcURL", "", "", "", "LogPrefix", "Log Prefix", "String",
        "", "", "", "false", "Logging", "false", "", "20", "30", "", "", "", "LogPrefix", "", "", "", "MaxBinarySize", "Max Binary Size", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxBinarySize", "", "", "", "MaxKeyColumnSize", "Max Key Column Size", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxKeyColumnSize", "", "", "", "MaxPrecision", "Max Precision", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxPrecision", "", "", "", "MaxThreads", "Max Threads", "String", "2",
        "", "", "false", "", "false", "", "", "", "", "", "", "MaxThreads", "", "", "", "MetadataBidiFormatStr", "Metadata Bidi Format Str",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MetadataBidiFormatStr", "", "", "", "MetadataSources", "Metadata Sources", "String", "ALL",
        "ALL,User", "", "false", "", "false", "", "", "", "", "", "", "MetadataSources", "", "", "", "MinimumColumnSize", "Minimum Column Size", "int", "0",
        "", "", "false", "", "false", "", "", "99", "", "", "", "MinimumColumnSize", "", "", "", "MinimumDateTime", "Minimum Date Time", "boolean", "",
        "", "", "false", "", "false", "", "", "", "", "", "", "MinimumDateTime", "", "", "", "NavigationPropertiesAsViews", "Navigation Properties As Views",
        "boolean", "True", "", "", "false", "", "false", "", "", "99", "", "", "", "NavigationPropertiesAsViews", "", "", "", "OAuthEncryptKey", "OAuth Encrypt Key", "String", "",
        "", "", "false", "OAuth", "false", "SENSITIVE", "60", "10", "", "", "", "OAuthEncryptKey", "", "", "", "OdaDriverClass",
        "Oda Driver Class", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaDriverClass", "", "", "", "OdaJndiName", "Oda Jndi Name",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaJndiName", "", "", "", "OdaPassword", "Oda Password", "String",
        "", "", "", "false", "", "false", "PASSWORD", "", "", "", "", "", "OdaPassword", "", "", "", "OdaPropertyConfigId", "Oda Property Config Id", "String", "",
        "", "", "false", "", "false", "", "", "", "", "", "", "OdaPropertyConfigId", "", "", "", "OdaURL", "Oda URL", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaURL", "", "", "", "OdaUser", "Oda User", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaUser", "", "", "", "OEMKey", "OEM Key", "String",
        "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "", "OEMKey", "", "", "", "OnlyBindOnNavigations", "Only Bind On Navigations",
        "boolean", "false", "", "", "false", "", "false", "", "", "99", "", "", "", "OnlyBindOnNavigations", "", "", "", "PlatformSSLValidatorMode", "Platform SSL Validator Mode",
        "String", "ChainAndHostname", "ChainAndHostname,ChainOnly,None", "", "false", "", "false", "", "", "", "", "", "", "PlatformSSLValidatorMode", "", "", "", "PLI", "PLI",
        "String", "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "", "PLI", "", "", "", "PreferredDateFormats",
        "Preferred Date Formats", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "PreferredDateFormats", "", "", "", "PreferredTimeFormats", "Preferred Time Formats",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "PreferredTimeFormats", "", "", "", "PreloadDataLocation", "Preload Data Location",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "FILESELECTOR", "PreloadDataLocation", "", "", "", "Prompt", "Prompt", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "Prompt", "", "", "", "ProviderPermissions", "Provider Permissions", "String",
        "All", "", "", "false", "", "false", "", "", "", "", "", "", "ProviderPermissions", "", "", "", "PWD", "PWD", "String",
        "", "", "", "false", "", "false", "PASSWORD", "", "", "", "", "", "PWD", "", "", "", "Query", "Query", "String",
        "", "", "", "false", "Spark", "false", "", "2", "51", "", "", "", "Query", "", "", "", "QueryCache", "Query Cache", "String",
        "", "", "", "false", "Caching", "false", "", "57", "40", "", "", "", "QueryCache", "", "", "", "QueryEngineMode", "Query Engine Mode", "String", "CaseInsensitive",
        "CaseInsensitive,CaseSensitive", "", "false", "", "false", "", "", "", "", "", "", "QueryEngineMode", "", "", "", "Readonly", "Readonly", "boolean", "false",
        "", "", "false", "", "false", "", "", "99", "", "", "", "Readonly", "", "", "", "RefreshMetadataOnSchemaDiscovery", "Refresh Metadata On Schema Discovery",
        "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "RefreshMetadataOnSchemaDiscovery", "", "", "", "RemarksReporting", "Remarks Reporting", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "RemarksReporting", "", "", "", "ReplaceInvalidDatesWithNull", "Replace Invalid Dates With Null", "boolean", "False",
        "", "", "false", "", "false", "", "", "", "", "", "", "ReplaceInvalidDatesWithNull", "", "", "", "ReplaceInvalidValuesWithNull", "Replace Invalid Values With Null", "boolean", "False",
        "", "", "false", "", "false", "", "", "", "", "", "", "ReplaceInvalidValuesWithNull", "", "", "", "ReplicateIgnoreDeletedErrors", "Replicate Ignore Deleted Errors", "boolean", "False",
        "", "", "false", "Caching", "false", "", "58", "40", "", "", "", "ReplicateIgnoreDeletedErrors", "", "", "", "ReplicateInterval", "Replicate Interval", "String",
        "", "", "", "false", "Caching", "false", "", "59", "40", "", "", "", "ReplicateInterval", "", "", "", "ReplicateStartDate", "Replicate Start Date",
        "String", "", "", "", "false", "Caching", "false", "", "60", "40", "", "", "", "ReplicateStartDate", "", "", "", "ReportMetadataExceptions", "Report Metadata Exceptions",
        "String", "None", "None,Fatal,All", "", "false", "", "false", "", "", "", "", "", "", "ReportMetadataExceptions", "", "", "", "ReturnCatalog", "Return Catalog", "boolean",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "ReturnCatalog", "", "", "", "ReturnSchema", "Return Schema", "boolean",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "ReturnSchema", "", "", "", "ReturnViewsAsTables", "Return Views As Tables",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ReturnViewsAsTables", "", "", "", "RowSetBuffer", "Row Set Buffer", "String", "Memory",
        "Memory,Disk", "", "false", "", "false", "", "", "", "", "", "", "RowSetBuffer", "", "", "", "SchemaCacheDuration", "Schema Cache Duration", "String", "3600",
        "", "", "false", "", "false", "", "", "", "", "", "", "SchemaCacheDuration", "", "", "", "SelectMethod", "Select Method", "String",
        "", "", "", "false", "", "false", "", "", "", "", "", "", "SelectMethod", "", "", "", "Serialization.Format", "Serialization.Format", "String",
        "", "", "", "false", "Spark", "false", "", "4", "51", "", "", "", "Serialization.Format", "", "", "", "SetBigStringTryClob", "Set Big String Try Clob",
        "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "SetBigStringTryClob", "", "", "", "SQLDBMSName", "SQLDBMS Name",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "SQLDBMSName", "", "", "", "SSLCert", "SSL Cert",
        "String", "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "MULTILINE", "SSLCert", "", "", "", "SSOPassword", "SSO Password",
        "String", "", "", "", "false", "SSO", "false", "PASSWORD", "100", "5", "", "", "", "SSOPassword", "", "", "", "SSOProvider", "SSO Provider",
        "String", "Okta", "Okta,OneLogin,ADFS", "", "false", "SSO", "false", "", "101", "5", "", "", "", "SSOProvider", "", "", "", "SSOUser",
        "SSO User", "String", "", "", "", "false", "SSO", "false", "", "99", "5", "", "", "", "SSOUser", "", "", "", "StoredProceduresAsViews",
        "Stored Procedures As Views", "boolean", "True", "", "", "false", "", "false", "", "", "99", "", "", "", "StoredProceduresAsViews", "", "", "", "SupportAccessLinkedMode",
        "Support Access Linked Mode", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "SupportAccessLinkedMode", "", "", "", "SupportEnhancedSQL", "Support Enhanced SQL",
        "boolean", "true", "", "", "false", "", "false", "", "", "99", "", "", "", "SupportEnhancedSQL", "", "", "", "SupportNativeDataType", "Support Native Data Type",
        "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "SupportNativeDataType", "", "", "", "SupportsBinds", "Supports Binds",
        "boolean", "True", "", "", "false", "", "false", "", "", "99", "", "", "", "SupportsBinds", "", "", "", "SupportsCatalogsInTableDefinitions", "Supports Catalogs In Table Definitions",
        "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "SupportsCatalogsInTableDefinitions", "", "", "", "SupportsExpand", "Supports Expand", "boolean",
        "True", "", "", "false", "", "false", "", "", "99", "", "", "", "SupportsExpand", "", "", "", "SupportsSchemasInTableDefinitions", "Supports Schemas In Table Definitions",
        "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "SupportsSchemasInTableDefinitions", "", "", "", "TestPooledConnection", "Test Pooled Connection",
        "boolean", "False", "", "", "false", "", "false", "", "", "99", "", "", "", "TestPooledConnection", "", "", "", "ThrowsKeyNotFound", "Throws Key Not Found",
        "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "ThrowsKeyNotFound", "", "", "", "TimeStringFormat", "Time String Format",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "TimeStringFormat", "", "", "", "TransactionAsBatch", "Transaction As Batch",
        "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "TransactionAsBatch", "", "", "", "UID", "UID",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UID", "", "", "", "UseCacheInAccessLinkedMode", "Use Cache In Access Linked Mode",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UseCacheInAccessLinkedMode", "", "", "", "UseColumnLabelAsColumnName", "Use Column Label As Column Name",
        "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "UseColumnLabelAsColumnName", "", "", "", "UseEtags", "Use Etags",
        "boolean", "True", "", "", "false", "", "false", "", "", "99", "", "", "", "UseEtags", "", "", "", "UseInternalSecurityAPI", "Use Internal Security API",
        "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "UseInternalSecurityAPI", "", "", "", "UsePlatformSSLValidator", "Use Platform SSL Validator",
        "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "UsePlatformSSLValidator", "", "", "", "UserAgent", "User Agent",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UserAgent", "", "", "", "UserId", "User Id",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UserId", "", "", "", "Username", "Username",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Username", "", "", "", "UserViewsSchemaName", "User Views Schema Name",
        "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UserViewsSchemaName", "", "", "", "ValidateStoredProcedureParameters", "Validate Stored Procedure Parameters",
        "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "ValidateStoredProcedureParameters", "", "", "", "WebServerTimeout", "Web Server Timeout", "int",
        "120", "", "", "false", "OAuth", "false", "", "", "", "", "", "", "WebServerTimeout", "", "", ""};
        // Returns the array just built for this instance. Readers separate records by position
        // alone, so each record must add exactly 19 strings. For example, dropping one empty
        // string from the AuthScheme record would leave "AutoCache" at index 18 instead of 19.
        // Every later record would then be read one slot off, with each name taken as the last
        // slot of the record before it.
        return this.cachedProperties;
    }
}
