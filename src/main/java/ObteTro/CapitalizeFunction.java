/*
 * Upper-cases the first character of a string when it is a letter and keeps the rest; input that
 * ConfigUtil.isEmpty accepts yields an empty string.
 */
package ObteTro;

public class CapitalizeFunction extends FunctionBase implements StringFunction {

    @Override
    public String capitalize(String str, String[] values)
        throws DataException {
        if (ConfigUtil.isEmpty(str)) {
            return "";
        }

        char c0 = str.charAt(0);
        if (Character.isLetter(c0)) {
            c0 = Character.toUpperCase(c0);
        }
        return c0 + str.substring(1);
    }
}
