/*
 * Maps an address scheme (rsb, api, arc, or any other text before a colon) to a configured
 * endpoint, builds scheme:defaultEndpoint for unknown schemes, and tests addresses against the
 * default endpoint and its aliases. Addresses without a scheme are treated as rsb.
 */
package ObteTro;

public class ServiceEndpoints {

    private String defaultEndpoint = null;
    private String rsbEndpoint = null;
    private String apiEndpoint = null;
    private String arcEndpoint = null;
    private String[] aliases = null;

    public ServiceEndpoints(String defaultEndpoint, String rsbEndpoint,
            String apiEndpoint, String arcEndpoint, String... aliases) {
        this.defaultEndpoint = defaultEndpoint;
        this.rsbEndpoint = rsbEndpoint;
        this.apiEndpoint = apiEndpoint;
        this.arcEndpoint = arcEndpoint;
        this.aliases = aliases;
    }

    public String resolveEndpoint(ParsedAddress parsed) {
        // A null address, or one with no scheme, resolves as rsb.
        String scheme = "rsb";
        if (parsed != null && !ConfigUtil.isNullOrEmpty(parsed.getScheme())) {
            scheme = parsed.getScheme();
        }

        String result = null;
        if ("rsb".equals(scheme)) {
            result = rsbEndpoint;
        } else if ("api".equals(scheme)) {
            result = apiEndpoint;
        } else if ("arc".equals(scheme)) {
            result = arcEndpoint;
        } else {
            result = scheme + ":" + defaultEndpoint;
        }

        // Fallback when the chosen endpoint is empty: with scheme api and no api endpoint, the
        // result is api: followed by the parsed address, or by defaultEndpoint when parsed is
        // null.
        if (ConfigUtil.isNullOrEmpty(result)) {
            result = scheme + ":" + (parsed == null ? defaultEndpoint : parsed.getAddress());
        }

        return result;
    }

    public String endpointFor(String input) {
        // Same choice as resolveEndpoint but without the empty-endpoint fallback, so it can return
        // a null or empty endpoint.
        String scheme = schemeOf(input);
        String result = null;
        if ("rsb".equals(scheme)) {
            result = rsbEndpoint;
        } else if ("api".equals(scheme)) {
            result = apiEndpoint;
        } else if ("arc".equals(scheme)) {
            result = arcEndpoint;
        } else {
            result = scheme + ":" + defaultEndpoint;
        }

        return result;
    }

    public boolean matches(String addr) {
        if (addr == null) {
            return false;
        }

        // True when the address matches the default endpoint or any alias under
        // ConfigUtil.matchesAddress; a null address never matches.
        if (ConfigUtil.matchesAddress(addr, defaultEndpoint)) {
            return true;
        }

        if (aliases != null) {
            for (int i = 0; i < aliases.length; i++) {
                if (ConfigUtil.matchesAddress(addr, aliases[i])) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String schemeOf(String input) {
        String scheme = "rsb";
        if (!ConfigUtil.isNullOrEmpty(input)) {
            int idx = input.indexOf(':');
            // A colon at position 0 yields no scheme, so ":x" and "x" both give rsb, while "api:x"
            // gives api.
            if (idx > 0) {
                scheme = input.substring(0, idx);
            }
        }
        return scheme;
    }

    public static boolean hasSchemePrefix(String addr) {
        return addr != null
                && (addr.startsWith("rsb:")
                || addr.startsWith("api:")
                || addr.startsWith("arc:"));
    }

    public static String prefixScheme(String reference, String addr) {
        if (ConfigUtil.isNullOrEmpty(addr)) {
            // Null or empty addresses are returned unchanged instead of getting a bare scheme
            // prefix.
            return addr;
        }
        return schemeOf(reference) + ":" + addr;
    }

    public static void registerSchemes(SchemeRegistry registry) {
        if (registry == null) {
            return;
        }
        registry.register("rsb:");
        registry.register("api:");
        registry.register("arc:");
    }
}
