package ObteTro;

import java.util.StringJoiner;

/**
 * Java class names made of script paths: the folders give the package, the file name the simple
 * name, each part with the characters a Java name cannot hold turned into '_'.
 */
public final class ClassNames {

    private ClassNames() {
    }

    public static String packageOf(String path) {
        // Runs of '/' or '\' count as one separator. "a/b-c/x.y" gives package "a.b_c" and simple
        // name "x_y".
        String[] parts = path.split("[/\\\\]+");
        StringJoiner name = new StringJoiner(".");
        for (int i = 0; i < parts.length - 1; i++) {
            // A leading separator leaves an empty first part, which adds no package name.
            if (!parts[i].isEmpty()) {
                name.add(identifier(parts[i]));
            }
        }
        return name.toString();
    }

    public static String simpleNameOf(String path) {
        String[] parts = path.split("[/\\\\]+");
        return identifier(parts[parts.length - 1]);
    }

    private static String identifier(String part) {
        String id = part.replaceAll("[^A-Za-z0-9_$]", "_");
        // A part starting with a digit gets a leading '_': "1x" gives "_1x".
        return Character.isJavaIdentifierStart(id.charAt(0)) ? id : "_" + id;
    }
}
