package ObteTro;

/**
 * Provides an implementation of the excel ATAN method. It takes one Numeric value.
 * The return result remains a single string value.
 */

public class AtanFunction extends FunctionBase implements SpreadsheetFunction
{
	@Override
	public String evaluate(String[] args) throws QueryException
	{
		if (args.length != 1)
            throw FunctionErrors.create("ATAN", "You must set one parameter.", new Object[0]);
		
		double[] value = new double[1];
		// A failed parse is reported through reportInvalidArgument. If that returns, the result is
		// atan(0) = 0.
		if (!NumberParser.tryParse(args[0], value))
			NumberParser.reportInvalidArgument("ATAN", args[0]);
		
		// The result is in radians, formatted by string concatenation.
		return "" + Math.atan(value[0]);
	}


}
