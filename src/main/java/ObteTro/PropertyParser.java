package ObteTro;

/**
 * Reads connection and operation properties into the forms that settings and requests take.
 */
public final class PropertyParser {

    private PropertyParser() {
    }

    /**
     * Copies every value of the handler's connection properties into props.
     */
    public static void apply(PropertySet props, DataHandler handler) {
        PropertySet from = handler.getConnectionProperties();
        for (String name : from.names()) {
            for (int i = 0; i < from.count(name); i++) {
                props.setAt(name, from.get(name, i), i);
            }
        }
    }

    /**
     * The request settings of an operation: its user and password.
     */
    public static PropertySet parse(OperationContext ctx) {
        PropertySet settings = new PropertySet();
        settings.set("user", ctx.getProperty("user"));
        settings.set("password", ctx.getProperty("password"));
        return settings;
    }
}
