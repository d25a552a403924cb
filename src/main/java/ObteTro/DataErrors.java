package ObteTro;

/**
 * Builds the DataExceptions of the data layer.
 */
public class DataErrors {

    protected DataErrors() {
    }

    /**
     * An error with args[i] in place of each "{i}" of pattern.
     */
    public static DataException create(String pattern, Object[] args) {
        // Only "{i}" is special in pattern, with no quoting rules.
        return new DataException(ConfigUtil.format(pattern, args));
    }

    /**
     * The exception itself when it is a DataException, else one with its description and it as
     * the cause.
     */
    public static DataException wrap(Exception e) {
        // A DataException comes back unchanged, keeping its code without nesting. Others get code
        // 0.
        return e instanceof DataException ? (DataException) e : new DataException(0, ErrorDetail.describe(e), e);
    }
}
