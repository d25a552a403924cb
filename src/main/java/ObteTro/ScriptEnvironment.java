package ObteTro;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What a script runs in: its services by name, the HTTP session its requests share, and the
 * operations it invokes.
 */
public class ScriptEnvironment {

    /**
     * An operation that invoke runs with its context.
     */
    public interface Operation {
        void run(OperationContext ctx) throws DataException;
    }

    private final Map<String, Object> services;
    /**
     * One cookie manager per environment, so every operation invoked through it shares the same
     * HTTP session cookies.
     */
    private final CookieManager session = new CookieManager();

    public ScriptEnvironment(Map<String, Object> services) {
        this.services = services;
    }

    public Object getService(String name) {
        return services.get(name);
    }

    /**
     * Runs op with input as its properties and returns the output rows it pushed; a
     * DataException from it comes back as a ProcessingException.
     */
    public PropertySet[] invoke(Operation op, PropertySet input) throws ProcessingException {
        List<PropertySet> rows = new ArrayList<>();
        try {
            // Rows are appended in the order the operation pushes them, and the returned array
            // keeps that order; none pushed gives an empty array.
            op.run(new OperationContext(input, session, rows::add));
        } catch (ProcessingException e) {
            // Rethrown unchanged so a ProcessingException is not wrapped a second time by the
            // DataException branch below.
            throw e;
        } catch (DataException e) {
            throw new ProcessingException(e.getCode(), e.getMessage(), e);
        }
        return rows.toArray(new PropertySet[0]);
    }
}
