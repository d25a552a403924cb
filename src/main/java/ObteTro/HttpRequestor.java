package ObteTro;

import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends an HttpRequestSpec as a GET with java.net and hands the response body to its handler.
 */
public class HttpRequestor {

    private final HttpRequestSpec spec;
    private StringResponse handler;
    private HttpURLConnection conn;

    public HttpRequestor(HttpRequestSpec spec) {
        this.spec = spec;
    }

    public void setHandler(StringResponse handler) {
        this.handler = handler;
    }

    /**
     * Sends the request with the session's cookies and those added, answering a server's
     * challenge with the user and password. Characters a URL may not hold, such as "|", are
     * percent-encoded; "%" escapes already there are kept. A status of 400 or more throws with
     * its code and reason, e.g. "413 Request Entity Too Large".
     */
    public void execute() throws IOException, URISyntaxException {
        StringBuilder url = new StringBuilder();
        // Each UTF-8 byte is taken on its own, so a non-ASCII character becomes one %XX per byte,
        // e.g. "é" gives %C3%A9.
        for (byte b : spec.url.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            // '%' is in the allowed set, so escapes already in the URL pass through unchanged.
            url.append(c < 128 && (Character.isLetterOrDigit(c) || "-._~:/?#[]@!$&'()*+,;=%".indexOf(c) >= 0)
                    ? String.valueOf(c) : String.format("%%%02X", b & 0xff));
        }
        URI uri = new URI(url.toString());
        conn = (HttpURLConnection) uri.toURL().openConnection();
        // The session's cookies for this URI come first, then the spec's own, all joined with ";
        // ".
        List<String> cookies = new ArrayList<>(spec.session.get(uri, Map.of()).getOrDefault("Cookie", List.of()));
        spec.cookies.forEach((name, value) -> cookies.add(name + "=" + value));
        if (!cookies.isEmpty()) {
            conn.setRequestProperty("Cookie", String.join("; ", cookies));
        }
        if (!ConfigUtil.isEmpty(spec.user)) {
            // A missing password is sent as an empty one.
            char[] password = spec.password == null ? new char[0] : spec.password.toCharArray();
            // The authenticator only answers a challenge; no credentials go out with the first
            // request.
            conn.setAuthenticator(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(spec.user, password);
                }
            });
        }
        // getResponseCode sends the request; the response's cookies are stored before the status
        // check, so they are kept even on an error.
        int code = conn.getResponseCode();
        spec.session.put(uri, conn.getHeaderFields());
        if (code >= 400) {
            throw new IOException(code + " " + conn.getResponseMessage());
        }
        // The body stream is closed once the handler has read it.
        try (InputStream body = conn.getInputStream()) {
            handler.read(body);
        }
    }

    public void close() {
        // Before execute has opened a connection there is nothing to disconnect.
        if (conn != null) {
            conn.disconnect();
        }
    }
}
