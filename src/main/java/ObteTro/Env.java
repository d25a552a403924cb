package ObteTro;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * What one script run shares: the home directory that "~" paths start from (the user's home when
 * unset), the stack of scripts being included, and the scripts the application holds ready (text by
 * the name a script uses, compiled resources by full path).
 */
public class Env {

    public String home;
    public final Stack<Value> includeStack = new Stack<>();
    public final Map<String, String> scripts = new HashMap<>();
    public final Map<String, Resource> compiled = new HashMap<>();
}
