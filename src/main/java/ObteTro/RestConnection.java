package ObteTro;

/**
 * The workflow connection to a workbook over the Excel Services REST API, with the key under
 * which the state store keeps what queries learn about it.
 */
public class RestConnection extends DataConnection {

    public RestConnection(LanguageService language) {
        super(language);
    }

    /** The key of the workbook's state: its site, library, folder and file. */
    public String getStateKey() {
        // Example: URL u, Library L, Folder F and File f give "ExcelServices|u|L|F|f".
        return "ExcelServices|" + getProperty("URL") + "|" + getProperty("Library") + "|" + getProperty("Folder") + "|"
                + getProperty("File");
    }
}
