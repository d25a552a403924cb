package ObteTro;

/**
 * A script attribute under the name IncludeTag uses.
 */
public class Attribute extends ScriptAttribute {

    public Attribute(String name, String value) {
        // Adds nothing; name and value go to ScriptAttribute as given.
        super(name, value);
    }
}
