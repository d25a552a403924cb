package ObteTro;

/**
 * Checks that an operation has the properties it needs.
 */
public final class RequiredProperties {

    private RequiredProperties() {
    }

    public static void check(String name, OperationContext ctx) throws DataException {
        // An empty value is refused just as a missing one is.
        if (ConfigUtil.isEmpty(ctx.getProperty(name))) {
            throw DataErrors.create("The property [{0}] is required.", new Object[]{name});
        }
    }
}
