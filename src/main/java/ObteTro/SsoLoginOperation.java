/*
 * Gets a SharePoint-style sign-in cookie through an ADFS forms sign-in. It POSTs user, password
 * and site as a form, where a missing value is sent as empty. A reply other than 200 raises a
 * DataException. Each SPOIDCRL cookie in the Set-Cookie headers gives one output row, holding the
 * cookie and its expiry in minutes.
 */
package ObteTro;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Signs in at the ADFS forms sign-in page (SSOLoginUrl) with user and password for the site
 * (siteurl), and outputs the SPOIDCRL cookie it sets as "cookie" and when that ends as "expires",
 * in minutes since the epoch.
 */
public class SsoLoginOperation implements ScriptEnvironment.Operation {

    @Override
    public void run(OperationContext ctx) throws DataException {
        RequiredProperties.check("SSOLoginUrl", ctx);
        String form = "UserName=" + encode(ctx.getProperty("user")) + "&Password=" + encode(ctx.getProperty("password"))
                + "&AuthMethod=FormsAuthentication&wtrealm=" + encode(ctx.getProperty("siteurl"));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ctx.getProperty("SSOLoginUrl")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode() sends the request and waits for the reply.
            if (conn.getResponseCode() != 200) {
                throw DataErrors.create("The sign-in at [{0}] failed: {1} {2}",
                        new Object[]{ctx.getProperty("SSOLoginUrl"), conn.getResponseCode(), conn.getResponseMessage()});
            }
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                // The HTTP status line is listed under a null key; equalsIgnoreCase(null) is
                // false, so that entry is skipped.
                for (int i = 0; "Set-Cookie".equalsIgnoreCase(header.getKey()) && i < header.getValue().size(); i++) {
                    HttpCookie cookie = HttpCookie.parse(header.getValue().get(i)).get(0);
                    if (cookie.getName().equals("SPOIDCRL")) {
                        ctx.setOutput("cookie", "SPOIDCRL=" + cookie.getValue());
                        // Example: a max-age of 3600 seconds gives now-in-minutes + 60. When no
                        // max-age is set, HttpCookie reports -1, and -1 / 60 is 0, so the value is
                        // the current minute.
                        ctx.setOutput("expires", String.valueOf(System.currentTimeMillis() / 60000 + cookie.getMaxAge() / 60));
                        ctx.pushOutput();
                    }
                }
            }
        } catch (IOException e) {
            throw DataErrors.wrap(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(String s) {
        return ConfigUtil.urlEncode(s == null ? "" : s);
    }
}
