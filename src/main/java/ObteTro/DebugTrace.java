/*
 * Sends each trace call, a function name and its arguments, to standard output when the static
 * enabled flag is on, and to the listener when one is set. Both settings are static, so they apply
 * to every caller.
 */
package ObteTro;

public class DebugTrace
{
	private static boolean enabled = false;
	private static TraceListener listener = null;
	
	public static void setEnabled(boolean on)
	{
		enabled = on;
	}

	public static void setListener(TraceListener l)
	{
		listener = l;
	}

	public static void trace(String functionName, Object[] args)
	{
		// Pads the function name, left-justified, to 30 columns, followed by a comma and the
		// bracketed arguments.
		if (enabled)
			System.out.println(java.lang.String.format("%1$-30s, %2$s", functionName, formatArgs(args)));

		if (listener != null)
			listener.onTrace(functionName, args);
	}
	
	public static String formatArgs(Object[] args)
	{
        if (args == null)
            return "null";
        
        int iMax = args.length - 1;
        if (iMax == -1)
            return "[]";
        
        StringBuilder b = new StringBuilder();
        b.append('[');
        // Empty arrays return earlier, so args[0] exists; the loop ends only by returning at the
        // last index, e.g. {1, "a"} gives "[1, a]".
        for (int i = 0; ; i++)
        {
            b.append(args[i]);
            if (i == iMax)
                return b.append(']').toString();
            
            b.append(", ");
        }
    }
}
