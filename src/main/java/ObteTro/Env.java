package ObteTro;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

/**
 * What one script run shares: the home directory that "~" paths start from (the user's home when
 * unset), the stack of scripts being included, and the scripts the application holds ready (text by
 * the name a script uses, compiled resources by full path or by class name). IncludedResource knows it
 * as a state's context.
 */
public class Env {

    /**
     * Null means FileUtil.toAbsolute takes the user.home system property.
     */
    public String home;
    /**
     * The script being included most recently sits on top.
     */
    public final Stack<Value> includeStack = new Stack<>();
    public final Map<String, String> scripts = new HashMap<>();
    /**
     * Full paths and class names share one map, so lookup and FileUtil.loadCompiled read the same
     * entries.
     */
    public final Map<String, Resource> compiled = new HashMap<>();
    /** Names of the variables that an included resource takes from the state that includes it. */
    public final Vector<String> sharedNames = new Vector<>();
    /** The connection database:// scripts are read through (table in ObteTro/scripts-schema.sql). */
    public Connection database;

    /**
     * The compiled resource held under a class name, or null. The second argument (callers pass 5)
     * is not used by this engine.
     */
    public Resource lookup(String className, int mode) {
        return compiled.get(className);
    }
}
