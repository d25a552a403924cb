package ObteTro;

import java.net.CookieManager;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP GET to send: its URL, the session whose cookies it shares, the user and password, and
 * the cookies added for it.
 */
public class HttpRequestSpec {

    final CookieManager session;
    final String user;
    final String password;
    /**
     * Cookies are sent in the order they were added.
     */
    final Map<String, String> cookies = new LinkedHashMap<>();
    String url;

    public HttpRequestSpec(CookieManager session, PropertySet settings) {
        this.session = session;
        // Read once here; later changes to settings do not reach this request.
        this.user = settings.get("user");
        this.password = settings.get("password");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addCookie(String name, String value) {
        // A second cookie of the same name replaces the first.
        cookies.put(name, value);
    }
}
