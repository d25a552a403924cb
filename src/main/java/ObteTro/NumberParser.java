package ObteTro;

/**
 * Parses the numeric arguments of spreadsheet functions.
 */
public final class NumberParser {

    private NumberParser() {
    }

    /**
     * Parses text into result[0]; returns false and leaves it unchanged when the text is no number.
     */
    public static boolean tryParse(String text, double[] result) {
        try {
            // A null text throws NullPointerException here and gives false. Double.parseDouble
            // also accepts "NaN" and "Infinity".
            result[0] = Double.parseDouble(text.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Never returns normally; callers still need a return or throw after the call.
     */
    public static void reportInvalidArgument(String function, String arg) throws QueryException {
        throw FunctionErrors.create(function, "Invalid argument: {0}.", new Object[]{arg});
    }
}
