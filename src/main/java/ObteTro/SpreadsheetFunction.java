package ObteTro;

/**
 * A spreadsheet function evaluated over string arguments.
 */
public interface SpreadsheetFunction {
    /**
     * args holds the arguments in call order; the result is text as well.
     */
    String evaluate(String[] args) throws QueryException;
}
