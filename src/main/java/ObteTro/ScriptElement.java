package ObteTro;

import java.util.Vector;

/**
 * A keyword element as it stands in a script: its scheme and name, its attributes, the script file
 * it is in and its offset in that file's text.
 */
public class ScriptElement extends ParsedAddress {

    public final Vector<ScriptAttribute> attributes;
    public final ScriptFile source;
    public final int position;

    /**
     * The attributes vector is stored as passed, not copied, so later changes to it show through
     * attributes.
     */
    public ScriptElement(String scheme, String name, Vector<ScriptAttribute> attributes, ScriptFile source, int position) {
        super(scheme, name);
        this.attributes = attributes;
        this.source = source;
        this.position = position;
    }
}
