package ObteTro;

import java.util.ArrayList;
import java.util.List;

/**
 * PathIterator walks the steps of a path such as /book/sheet[2]/row[@id="7"]. It starts on the
 * first step; a '/' inside brackets or quotes does not end a step, and empty steps are skipped.
 */
class PathIterator
{
	private final List<String> steps = new ArrayList<>();
	private int index = 0;
	
	PathIterator(String path)
	{
		StringBuilder step = new StringBuilder();
		int depth = 0;
		char quote = 0;
		// The appended '/' ends the last step, so "/a/b" yields "a" and "b" without needing a
		// trailing slash.
		for (char c : (path + "/").toCharArray())
		{
			// Inside quotes only the matching quote counts, so '[', ']' or '/' in a quoted value
			// stays part of the step.
			if (quote != 0)
			{
				if (c == quote)
					quote = 0;
			}
			else if (c == '"' || c == '\'')
				quote = c;
			else if (c == '[')
				depth++;
			else if (c == ']')
				depth--;
			else if (c == '/' && depth <= 0)
			{
				// Blank steps are dropped, so "//" or a leading '/' adds none. Because the test is
				// depth <= 0, a stray ']' does not stop later slashes from splitting.
				if (step.toString().trim().length() > 0)
					steps.add(step.toString().trim());
				step.setLength(0);
				continue;
			}
			step.append(c);
		}
	}
	
	/**
	 * Returns the current step, or "" when the path has no steps.
	 */
	public String getName()
	{
		return (index < steps.size()) ? steps.get(index) : "";
	}
	
	/**
	 * Moves to the next step; returns false when there is none.
	 */
	public boolean moveNext()
	{
		// The index never passes the last step, so after a false getName still returns that step.
		if (index + 1 >= steps.size())
			return false;
		
		index++;
		return true;
	}
}
