package ObteTro;

import java.net.CookieManager;
import java.util.function.Consumer;

/**
 * What an operation runs with: its properties (multi-valued, matched in any case), the HTTP
 * session, the output row it builds, where pushed rows go, and its result writer.
 */
public class OperationContext {

    private final PropertySet properties;
    private final CookieManager session;
    private final Consumer<PropertySet> target;
    /**
     * This initializer runs before the constructor body, so ResultWriter's constructor must not
     * read the context's properties.
     */
    private final ResultWriter writer = new ResultWriter(this);
    private PropertySet output = new PropertySet();

    public OperationContext(PropertySet properties, CookieManager session, Consumer<PropertySet> target) {
        this.properties = properties;
        this.session = session;
        this.target = target;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public PropertySet getProperties() {
        return properties;
    }

    public int getValueCount(String name) {
        return properties.count(name);
    }

    public String getValue(String name, int index) {
        return properties.get(name, index);
    }

    public CookieManager getSession() {
        return session;
    }

    public ResultWriter getResultWriter() {
        return writer;
    }

    /**
     * Sets a value of the output row; a name ending in "#" adds one more value to the name
     * before it, so "columnname#" twice gives columnname two values.
     */
    public void setOutput(String name, String value) {
        if (name.endsWith("#")) {
            output.add(name.substring(0, name.length() - 1), value);
        } else {
            output.set(name, value);
        }
    }

    /**
     * Hands the current output row on and starts a new one.
     */
    public void pushOutput() {
        target.accept(output);
        // The pushed set is not reused, so later setOutput calls do not change a row already
        // handed on.
        output = new PropertySet();
    }
}
