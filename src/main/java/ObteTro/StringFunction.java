package ObteTro;

/**
 * A string function that capitalizes its input.
 */
public interface StringFunction {
    String capitalize(String str, String[] values) throws DataException;
}
