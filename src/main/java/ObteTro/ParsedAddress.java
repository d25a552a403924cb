package ObteTro;

/**
 * An address split into its scheme and the address after it.
 */
public class ParsedAddress {

    private final String scheme;
    private final String address;

    /**
     * Both parts are stored as given, with no checks; either may be null.
     */
    public ParsedAddress(String scheme, String address) {
        this.scheme = scheme;
        this.address = address;
    }

    public String getScheme() {
        return scheme;
    }

    public String getAddress() {
        return address;
    }
}
