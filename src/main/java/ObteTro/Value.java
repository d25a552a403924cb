package ObteTro;

/**
 * Identifies a loaded script: the value of its page, pushed on the include stack while it runs. It
 * holds the cache of the rows the script writes when included as a resource.
 */
public class Value {

    /**
     * Each Value has one cache, made with it and never replaced.
     */
    private final ResourceCache cache = new ResourceCache();

    public ResourceCache getCache() {
        return cache;
    }
}
