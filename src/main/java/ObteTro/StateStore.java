package ObteTro;

import java.util.concurrent.ConcurrentHashMap;

/**
 * States that queries keep for later queries, by key, such as the page size learned for a
 * connection.
 */
public class StateStore extends ConcurrentHashMap<String, Object> {
}
